// Stand-in for the Egame SMS billing SDK's result listener.
package com.egame.webfee;

public interface EgameFeeResultListener {

	void egameFeeSucceed(int userId, int userMoney, EgameFeeChannel userFeeChannel);

	void egameFeeFailed();

	void egameFeeCancel();
}
