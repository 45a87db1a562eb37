/*
 * Stand-in for the native SIP/voice engine's listener (a device-level engine that is not rebuilt
 * here): the callbacks the engine stand-in SipEngineCore reports through.
 */
package cn.qfishphone.sipengine;

public interface SipEngineEventListener {
	void OnSipEngineState(int code);

	void OnRegistrationState(int code, int error_code);

	void OnNewCall(int CallDir, String peer_caller, boolean is_video_call);

	void OnCallProcessing();

	void OnCallRinging();

	void OnCallConnected();

	void OnCallStreamsRunning(boolean is_video_call);

	void OnCallMediaStreamConnected(int mode);

	void OnCallPaused();

	void OnCallResuming();

	void OnCallPausedByRemote();

	void OnCallResumingByRemote();

	void OnCallEnded();

	void OnCallFailed(int status);

	void OnNetworkQuality(int nQuality, String vos_balance);

	void OnRemoteDtmfClicked(int c);

	void OnCallReport(long nCallId);
}
