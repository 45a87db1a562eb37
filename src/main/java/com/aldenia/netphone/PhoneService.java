/*
 * Owns the SIP engine while the service runs and relays each engine event to at most one screen
 * listener. onCreate creates the engine, passing the service itself, and publishes the instance
 * and engine through static fields and MyApplication. onDestroy clears them again. Screens
 * register with RegisterUIEventListener, and every On... callback forwards its arguments unchanged
 * to that listener, or drops the event when none is registered. instance and getSipEngine return
 * null while the service is not running, and isready reports that state.
 */
package com.aldenia.netphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.qfishphone.sipengine.SipEngineCore;
import cn.qfishphone.sipengine.SipEngineEventListener;

/**
 * 持有 SIP 引擎，把引擎的每个事件转给当前界面的监听者
 */
public class PhoneService extends Service implements SipEngineEventListener {
	/**
	 * Static so screens reach the service and engine without binding; onBind returns null.
	 */
	private static PhoneService the_service = null;
	private static SipEngineCore the_sipengine = null;
	/**
	 * A single slot: registering a second listener replaces the first, and
	 * DeRegisterUIEventListener clears it no matter who registered.
	 */
	private static SipEngineEventListener the_ui_listener = null;

	public static boolean isready() {
		return the_service != null;
	}

	public static PhoneService instance() {
		return the_service;
	}

	public static SipEngineCore getSipEngine() {
		return the_sipengine;
	}

	public static void RegisterUIEventListener(SipEngineEventListener listener) {
		the_ui_listener = listener;
	}

	public static void DeRegisterUIEventListener() {
		the_ui_listener = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The engine is assigned before the_service, so by the time isready turns true the engine
		// field has already been set.
		the_sipengine = new SipEngineCore(this);
		the_service = this;
		MyApplication.setsipengine(the_sipengine);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		the_service = null;
		the_sipengine = null;
		MyApplication.setsipengine(null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void OnSipEngineState(int code) {
		// Events that arrive while no listener is registered are dropped, not queued.
		if (the_ui_listener != null) the_ui_listener.OnSipEngineState(code);
	}

	@Override
	public void OnRegistrationState(int code, int error_code) {
		if (the_ui_listener != null) the_ui_listener.OnRegistrationState(code, error_code);
	}

	@Override
	public void OnNewCall(int CallDir, String peer_caller, boolean is_video_call) {
		if (the_ui_listener != null) the_ui_listener.OnNewCall(CallDir, peer_caller, is_video_call);
	}

	@Override
	public void OnCallProcessing() {
		if (the_ui_listener != null) the_ui_listener.OnCallProcessing();
	}

	@Override
	public void OnCallRinging() {
		if (the_ui_listener != null) the_ui_listener.OnCallRinging();
	}

	@Override
	public void OnCallConnected() {
		if (the_ui_listener != null) the_ui_listener.OnCallConnected();
	}

	@Override
	public void OnCallStreamsRunning(boolean is_video_call) {
		if (the_ui_listener != null) the_ui_listener.OnCallStreamsRunning(is_video_call);
	}

	@Override
	public void OnCallMediaStreamConnected(int mode) {
		if (the_ui_listener != null) the_ui_listener.OnCallMediaStreamConnected(mode);
	}

	@Override
	public void OnCallPaused() {
		if (the_ui_listener != null) the_ui_listener.OnCallPaused();
	}

	@Override
	public void OnCallResuming() {
		if (the_ui_listener != null) the_ui_listener.OnCallResuming();
	}

	@Override
	public void OnCallPausedByRemote() {
		if (the_ui_listener != null) the_ui_listener.OnCallPausedByRemote();
	}

	@Override
	public void OnCallResumingByRemote() {
		if (the_ui_listener != null) the_ui_listener.OnCallResumingByRemote();
	}

	@Override
	public void OnCallEnded() {
		if (the_ui_listener != null) the_ui_listener.OnCallEnded();
	}

	@Override
	public void OnCallFailed(int status) {
		if (the_ui_listener != null) the_ui_listener.OnCallFailed(status);
	}

	@Override
	public void OnNetworkQuality(int nQuality, String vos_balance) {
		if (the_ui_listener != null) the_ui_listener.OnNetworkQuality(nQuality, vos_balance);
	}

	@Override
	public void OnRemoteDtmfClicked(int c) {
		if (the_ui_listener != null) the_ui_listener.OnRemoteDtmfClicked(c);
	}

	@Override
	public void OnCallReport(long nCallId) {
		if (the_ui_listener != null) the_ui_listener.OnCallReport(nCallId);
	}
}
