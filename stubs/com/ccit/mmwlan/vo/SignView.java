// Stand-in for the MM billing SDK's signature object, which the MM purchase signature dialog shows.
package com.ccit.mmwlan.vo;

public class SignView {
}
