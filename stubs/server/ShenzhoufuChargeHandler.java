// Pay server stand-in (see PayServer): "ShenzhoufuCharge" takes a Shenzhoufu card as CardSubmit does.
package server;

public class ShenzhoufuChargeHandler extends CardSubmitHandler {
}
