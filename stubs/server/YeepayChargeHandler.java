// Pay server stand-in (see PayServer): "YeepayCharge" takes a game card as CardSubmit does.
package server;

public class YeepayChargeHandler extends CardSubmitHandler {
}
