// Stand-in for the Egame SMS billing SDK's payment channels.
package com.egame.webfee;

public enum EgameFeeChannel {
	SMS
}
