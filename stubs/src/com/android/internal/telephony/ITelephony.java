/*
 * Compile-time stand-in, not the platform's class: android-all 15 has ITelephony but without the
 * two members CallbackActivity calls. At run time the platform's class is loaded instead.
 */
package com.android.internal.telephony;

/**
 * Unlike the platform's AIDL interface, declares only two methods and does not extend IInterface.
 */
public interface ITelephony {
	void silenceRinger();

	void answerRingingCall();
}
