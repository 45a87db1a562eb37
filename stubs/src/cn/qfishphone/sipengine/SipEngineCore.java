/*
 * Plain stand-in for the native SIP/voice engine (a device-level engine that is not rebuilt
 * here). It keeps the account, call and audio state and answers through its listener on the
 * thread that created it; nothing goes on the network.
 */
package cn.qfishphone.sipengine;

import android.os.Handler;

public class SipEngineCore {
	private final SipEngineEventListener listener;
	private final Handler handler = new Handler();
	private boolean registered = false;
	private boolean inCall = false;
	private String account;
	private String dialledNumber;
	private boolean loudspeaker, ns, agc, aec;

	public SipEngineCore(SipEngineEventListener listener) {
		this.listener = listener;
	}

	private void report(Runnable event) {
		handler.post(event);
	}

	public void RegisterSipAccount(String user, String password, String server, int port) {
		account = user + "@" + server + ":" + port;
		registered = true;
		report(new Runnable() {
			public void run() {
				listener.OnRegistrationState(1, 0);
				listener.OnRegistrationState(2, 0);
			}
		});
	}

	public void DeRegisterSipAccount() {
		registered = false;
		report(new Runnable() {
			public void run() {
				listener.OnRegistrationState(3, 0);
			}
		});
	}

	public boolean AccountIsRegistered() {
		return registered;
	}

	public void MakeCall(String number) {
		dialledNumber = number;
		inCall = true;
		report(new Runnable() {
			public void run() {
				listener.OnCallProcessing();
				listener.OnCallRinging();
				listener.OnCallConnected();
			}
		});
	}

	public void MakeUrlCall(String url) {
		MakeCall(url);
	}

	public void AnswerCall() {
		inCall = true;
		report(new Runnable() {
			public void run() {
				listener.OnCallConnected();
			}
		});
	}

	public void Hangup() {
		if (!inCall) {
			return;
		}
		inCall = false;
		// ends at once, before the screen that hangs up goes away
		listener.OnCallEnded();
	}

	public void SetLoudspeakerStatus(boolean on) {
		loudspeaker = on;
	}

	public void SetNS(boolean on) {
		ns = on;
	}

	public void SetAGC(boolean on) {
		agc = on;
	}

	public void SetAEC(boolean on) {
		aec = on;
	}
}
