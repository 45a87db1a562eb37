/*
 * Provides a base for activities that load remote XML data page by page. onCreate runs the
 * subclass's init and then reLoadData. reLoadData and loadData ask the subclass for a worker
 * thread, optionally show the shared loading dialog, and start the thread. A LoadXmlThread fetches
 * and SAX-parses a URL off the UI thread, then posts the parsed result to loadHandler, which hands
 * it to the subclass's disposeMessage. Nothing here dismisses the loading dialog.
 */
package com.aldenia.netphone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.aldenia.netphone.xmlhandler.IMyXmlHandler;

import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 实现访问网络数据的运用activity
 * 封装异步获取数据的线程
 */
public abstract class RemoteBaseActivity extends BaseActivity{
	/**
	 * Current page, reset to 1 by reLoadData and incremented before each loadData request.
	 */
	protected int page = 1;
	protected boolean canShowLoadingDialog = true;//default is true
	protected ProgressDialog loadingDialog;
	public static final int WHAT_RELOAD = 1;
	public static final int WHAT_NEXTPAGE = 2;
	public static final int LOADING_DIALOG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		reLoadData();
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case LOADING_DIALOG:
			// The ProgressDialog is built once and reused by later showDialog calls; any id other
			// than LOADING_DIALOG yields null.
			if(loadingDialog==null){
				loadingDialog = new ProgressDialog(this);
		    	loadingDialog.setMessage("正在加载，请稍候...");
		    	loadingDialog.setIndeterminate(true);
		    	loadingDialog.setCancelable(true);
			}
			dialog = loadingDialog;
			break;
		}
		return dialog;
	}
	
	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to that thread's looper and disposeMessage runs there; exceptions it throws are printed, not
	 * propagated.
	 */
	protected Handler loadHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				disposeMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
        }
	};

	/**
	 * 初始化结束后重新装在数据
	 */
	protected void reLoadData(){
		page = 1;
		Thread loadThread = getLoadThread(WHAT_RELOAD);
		if(loadThread!=null){
			if(canShowLoadingDialog)
				showDialog(LOADING_DIALOG);
			loadThread.start();
		}
	}
	/**
	 * 加载每一页的数据
	 */
	protected void loadData(){
		page++;
		// The page number itself is passed as the request code, so the first call after a reload
		// sends 2, which matches WHAT_NEXTPAGE, and the next call sends 3.
		Thread loadThread = getLoadThread(page);
		if(loadThread!=null){
			if(canShowLoadingDialog)
				showDialog(LOADING_DIALOG);
			loadThread.start();
		}
	}

	/**
	 * 返回加载数据的线程，返回null则不加载
	 */
	protected abstract Thread getLoadThread(int what);
	/**
	 * 初始化数据中必要的步骤
	 */
	protected abstract void init();
	/**
	 * @param msg 数据传递结构
	 */
	protected abstract void disposeMessage(Message msg);
	protected class LoadXmlThread extends Thread{
		private IMyXmlHandler myXmlHandler;
		private String xmlUrl;
		private int what;
		public LoadXmlThread(int what, IMyXmlHandler myXmlHandler, String xmlUrl){
			this.what = what;
			this.myXmlHandler = myXmlHandler;
			this.xmlUrl = xmlUrl;
		}
		public void run(){
		    try{
		    	SAXParserFactory spf = SAXParserFactory.newInstance();
		    	// ItemXmlHandler 按 localName 取元素名
		    	spf.setNamespaceAware(true);
		    	URL url = new URL(this.xmlUrl);
	            SAXParser saxParser = spf.newSAXParser();
	            XMLReader xr = saxParser.getXMLReader();
	            // 不解析外部实体
	            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            xr.setContentHandler(this.myXmlHandler);
	            try (InputStreamReader isr = new InputStreamReader(url.openStream(),"utf-8")) {
	            	xr.parse(new InputSource(isr));
	            }
	    		// On success the message carries the request code given to the constructor as what
	    		// and the handler's result as obj.
	    		Message msg = loadHandler.obtainMessage(what, myXmlHandler.getResult());
            	loadHandler.sendMessage(msg);
		    }catch(Exception e){
		    	// Any failure, from a malformed URL through network or XML errors, is reported as
		    	// what 0 with no payload.
		    	Message msg = loadHandler.obtainMessage(0);
		    	loadHandler.sendMessage(msg);
		    	e.printStackTrace();
		    }
		}
	}
}
