package com.soltadex.src;

import com.soltadex.socialcenterbtf.R;

/** Asks the server to mail the activation code again to the account with the typed email. */
public class SoltadexResendActivation extends SoltadexForgotUsername
{

	@Override
	public int getLayoutID() {
		return R.layout.soltadex_resend_activation;
	}


	@Override
	protected String getTask() {
		return "resendActivation";
	}


	@Override
	protected int getTitleID() {
		return R.string.resend_activation;
	}
}
