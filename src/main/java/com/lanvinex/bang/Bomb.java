/*
 * Hosts the native game library inside a Cocos2d-x activity and exposes static entry points that
 * reach the one live activity through `instance`. A payment request flows from `paymsg` onto the
 * UI thread, into the static `payName`/`payValue` fields, through `mHander`, and on to `pay`,
 * which hands the item name to `MMPurchase`. `doShare` opens a text share chooser and then reports
 * `shared_target` back through the native `OnSharedOver` on the GL thread.
 */
package com.lanvinex.bang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import com.talvirio.miaomiao.R;

public class Bomb extends Cocos2dxActivity{
	Bitmap bitmap;
	boolean isend=false;
	ProgressDialog p_dialog;
	/**
	 * Set in `onCreate`; until then the static entry points do nothing, because each of them
	 * checks for null.
	 */
	static Bomb instance=null;
	MMPurchase mPurchase;
	
	static{
		// Runs at class initialisation, so the native methods declared below are bound before any
		// of them can be called.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        handleOnWindowFocusChanged(hasFocus);
    }
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Must come before constructing `MMPurchase`, which stores this activity and passes it to
		// the SDK's `init`.
		instance=this;
		mPurchase = new MMPurchase(instance);
		}

	protected void onResume() {
		super.onResume();
		}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void pay(String name, String v, String m){
		System.out.println("name ="+name);
		mPurchase.pay(name);

	}
	
	/**
	 * Of the three arguments, only `shared_target` is read; it is passed unchanged to
	 * `OnSharedOver`.
	 */
	public static void doShare(int dialog,int img,int shared_target) {
		if(instance == null) {
			return;
		}
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, instance.getString(R.string.app_name));
				instance.startActivity(Intent.createChooser(share, null));
				// `startActivity` returns at once, so `OnSharedOver` is queued as soon as the
				// chooser opens, not after the user picks a target.
				instance.runOnGLThread(new Runnable() {
					public void run() {
						OnSharedOver(shared_target);
					}
				});
			}
		});
	}
		
	/**
	 * A single string is printed on its own; longer arrays are read as key/value pairs, so
	 * `{"a","1","b"}` prints "a  1" and the unpaired "b" is skipped.
	 */
	public static void callumeng(String key,String[] strs){
		System.out.println(key);
		 if(strs != null && strs.length >0 ){
	    	    if (strs.length ==1) {
	    			System.out.println( strs[0]);
				}
	    	    else {
		    	  HashMap<String ,String> map = new HashMap<String ,String>();
		    	  for(int i = 0;i<strs.length-1;i+=2){
		    		  System.out.println( strs[i]+"  "+strs[i+1]);
		    		  map.put(strs[i], strs[i+1]);
		    	  }
			}
		}
	}
	
	public static void paymsg(final String name,final String v,final String m){
		if(instance!=null){
			instance.runOnUiThread(new Runnable() {	
				@Override
				public void run() {	

					// The fields are read later, when `mHander` handles the message, so a second
					// `paymsg` before then overwrites the first name and value.
					payName=name;
					payValue=v;
					mHander.sendMessage(new Message());
				}
			});
		}
	}

	public static void callumeng(String str){
		System.out.println("callumeng ="+str);
	}
	
	public static void umengstartLevel(String str){
		System.out.println("callumeng startLevel ="+str);
	}
	
	public static void umengfinishLevel(String str){
		System.out.println("callumeng finishLevel ="+str);
	}
	
	public static void umengfailLevel(String str){
		System.out.println("callumeng failLevel ="+str);
	}
	
	public static void umengBuy(String item ,int number ,int price){
		System.out.println("callumeng_buy "+item+" num "+number+" price"+price);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);	

		// Asks for 5/6/5 RGB bits with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	private interface PayChannels {
        int APPSTORE = 1;
        int ZHI_FU_BAO = 2;
        int WANG_YIN = 3;
        int CAI_FU_TONG = 4;
        int YI_DONG = 5;
        int LIAN_TONG = 6;
        int DIAN_XIN = 7;
        int PAYPAL = 8;
		int MM = 21;
		int YC = 22;
		int SK = 23;
    }
	
	public static native void OnRockShared();
	public static native void OnSharedOver(int share_target);
	/**
	 * Receives 1 after a billing result that takes the success path in `MMPurchase`, and 0
	 * otherwise.
	 */
	public static native void getpay(int SUCCESS);
	public static native void handleOnWindowFocusChanged(boolean hasFocus);

	public static Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			// Only the name ends up in the order; `MMPurchase.pay` takes no value argument.
			if (instance != null)
				instance.pay(payName,payValue ,"");
		}
	};

	static String payName,payValue;

}
