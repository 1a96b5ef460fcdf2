/*
 * Simulates a channel SDK for pay, share, exit and other commands by showing two-button dialogs.
 * Whichever button is pressed decides the result, which is sent back through
 * NorroViaManager.JsonRpcCall or through the base class's payResult and exitGameResult.
 * onInitModule sets the pay and exit priorities, then registers event listeners that send pay
 * requests to onOpenPay or onOpenUlpay. onJsonAPI sends the string commands to share, more-game,
 * jump and placeholder handlers. Each dialog is posted through a Handler on the main looper, so it
 * is built on the UI thread whatever thread the request came from. Most lifecycle callbacks do
 * nothing.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULDemo extends ULModuleBaseSdk implements ULILifeCycle {
	private final static String TAG = ULDemo.class.getSimpleName();

	public void onCreate() {
		System.out.println("ULDemo onCreate");
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onAttachedToWindow() {
	}

	public void onResume() {
		// Logged at error level, unlike the other module logs.
		ULLog.e(TAG, "this is onResume!");
	}

	public void onStart() {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onNewIntent(Intent intent) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public JsonObject getPayInfoObj() {
		return null;
	}
	
	public String getChannelPayInfoObjKey() {
		return null;
	}

	/**
	 * 在onInitModule中通过ulPriority设置支付、退出的优先级。
	 */
	public void onInitModule() {
		ULLog.i(TAG, "onInitModule");
        // The priorities are set before the listeners are registered, so both are in place once
        // onInitModule returns.
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
		ulPriority.setExitPriority(EXIT_PRIORITY_OPERATOR);
		addListener();
	}
	

	private void addListener() {

    	//自行将事件监听
		ULEventDispatcher.getInstance().addEventListener("eventOpenULPay", -1, new ULEvent.EventCallBack() {
	    	  public void callEvent(ULEvent event) {
	    		  event.stopImmediatePropagation();
				  onOpenUlpay((JsonValue)event.data);
	    	  }
	    });

		ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
	    	  public void callEvent(final ULEvent event) {
	    	  }
	    });

		// eventOpenDemoPay and eventShowChannelPay both go to onOpenPay, but only
		// eventShowChannelPay stops the event's propagation first.
		ULEventDispatcher.getInstance().addEventListener("eventOpenDemoPay", -1, new ULEvent.EventCallBack() {
			public void callEvent(final ULEvent event) {
				onOpenPay((JsonValue) event.data);
			}
		});

		ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
			public void callEvent(ULEvent event) {
				event.stopImmediatePropagation();
				onOpenPay((JsonValue) event.data);
			}
		});
		
    }

	/**
	 * The first button sends /c/shareResult with code 1 and "share success"; the second sends code
	 * -1 and "share failed". Each then shows a toast and closes the dialog.
	 */
	private void onOpenShare(JsonValue parms) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				ULTool.showDialog(NorroViaManager.getGameActivity(),"ULDemo分享提示","是否确认分享","模拟成功","模拟失败",new OnClickListener()
	            	{
	                public void onClick(DialogInterface dialog, int which)
	                {
	            		JsonObject rs = new JsonObject();
	        			rs.add("code", 1);
	        			rs.add("msg", "share success");
	        			NorroViaManager.JsonRpcCall("/c/shareResult", rs);
	        			Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo成功",Toast.LENGTH_SHORT).show();
	                	dialog.dismiss();
	                }
	            
	            },new OnClickListener()
	            	{
	                public void onClick(DialogInterface dialog, int which)
	                {
	            		JsonObject rs = new JsonObject();
	        			rs.add("code", -1);
	        			rs.add("msg", "share failed");
	        			NorroViaManager.JsonRpcCall("/c/shareResult", rs);
	        			Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo失败",Toast.LENGTH_SHORT).show();
	                	dialog.dismiss();
	                    
	                }}
	            );}});
	        
	}

	public sortLoopLevel getSortLevel(){
		// Always returns levelThird.
		return sortLoopLevel.levelThird;
	}

	public void onDisposeModule() {
		ULLog.i(TAG, "onDisposeModule");
	}

	public String onJsonRpcCall(String rpcstr) {
		return null;
	}

	public String onJsonAPI(String msg) {
		// The message must be a JSON object with a string "cmd". For example,
		// {"cmd":"/c/openShare","data":{}} reaches onOpenShare, while an unknown cmd falls to
		// default and does nothing.
		JsonObject jsObj = JsonObject.readFrom(msg);
        String cmd = jsObj.get("cmd").asString();
        JsonValue data = jsObj.get("data");
        switch (cmd) {
        case "/c/openMoreGame":
			onOpenMoreGame(data);
        	break;
        case "/c/jumpLeisureSubject":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
        	break;
        case "/c/callPhone":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
        	break;
        case "/c/savePicToGallery":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
			break;
        // Unlike the other placeholder commands, jumpOtherGame and openJump show the toast and
        // also send a result.
        case "/c/jumpOtherGame":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
        	jumpOtherGame(data);
            break;
        case "/c/openInviteComment":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
			break;
        case "/c/openJump":
        	Toast.makeText(NorroViaManager.getGameActivity(),"demo功能暂未实现",Toast.LENGTH_SHORT).show();
        	openJump(data);
            break;
        case "/c/openShare":
        	onOpenShare(data);
            break;
        default:
			break;
        }
		// Returns null for every command.
		return null;
	}
	
	
	/**
	 * Always reports code 0 with "fail", and echoes type, gameIndex and userData, each defaulting
	 * to "" when absent.
	 */
	private void jumpOtherGame(JsonValue data){
		JsonObject jsObj = data.asObject();
		String type = ULTool.GetJsonVal(jsObj, "type", "");
		String gameIndex = ULTool.GetJsonVal(jsObj, "gameIndex", "");
		String userData = ULTool.GetJsonVal(jsObj, "userData", "");
		JsonObject rs =new JsonObject();
		rs.add("code", 0);
		rs.add("msg", "fail");
		rs.add("type", type);
		rs.add("gameIndex", gameIndex);
		rs.add("userData", userData);
		NorroViaManager.JsonRpcCall("/c/jumpOtherGameResult", rs);
	}
	
	/**
	 * Reports an empty jumpInfo array and echoes type, count and userData; for example, data
	 * without "count" sends count 0.
	 */
	private void openJump(JsonValue data){
		JsonObject jsObj = data.asObject();
		String type = ULTool.GetJsonVal(jsObj, "type", "");
		int count = ULTool.GetJsonValInt(jsObj, "count", 0);
		String userData = ULTool.GetJsonVal(jsObj, "userData", "");

		JsonObject rs = new JsonObject();
		rs.set("jumpInfo", new JsonArray());
		rs.add("type", type);
		rs.add("count", count);
		rs.add("userData", userData);
		NorroViaManager.JsonRpcCall("/c/openJumpResult", rs);
	}
	
	public JsonObject onResultChannelInfo(JsonObject message) {
		// Marks the passed message with isThirdExit true in place, while the method itself returns
		// null.
		message.set("isThirdExit", true);
	    return null;
	}
	
	
	public void onOpenPay(final JsonValue parms) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {

				// Read once before the dialog is built, so both buttons pass the same
				// isStopDispatch value, false by default, to payResult.
				final boolean isStopDispatch = ULTool.GetJsonValBoolean(parms.asObject(),"isStopDispatch",false);

				ULTool.showDialog(NorroViaManager.getGameActivity(),"ULDemo支付提示","是否确认支付","模拟成功","模拟失败",new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
				{
                    payResult(payState.paySuccess,parms.asObject(),isStopDispatch);
                	dialog.dismiss();
                }
            
            },new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
				{
                    payResult(payState.payFailed,parms.asObject(),isStopDispatch);
                	dialog.dismiss();
                    
                }}
            );
				
			}});
	}


	private void onOpenUlpay(JsonValue data) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {

				// payId and userData are read once, default to "", and are echoed in both result
				// objects, which differ only in code 1 or -1 and the message.
				final String payId = ULTool.GetJsonVal(data.asObject(),"payId","");
				final String userData = ULTool.GetJsonVal(data.asObject(),"userData","");

				ULTool.showDialog(NorroViaManager.getGameActivity(),"ULDemo雷兽支付提示","是否确认支付","模拟成功","模拟失败",
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						JsonObject rs = new JsonObject();
						rs.add("code", 1);
						rs.add("msg", "支付成功");
						rs.add("payId", payId);
						rs.add("userData", userData);
						NorroViaManager.JsonRpcCall("/c/payResult", rs);
						Toast.makeText(NorroViaManager.getGameActivity(), "模拟ULDemo雷兽支付成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
            
            },new OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						JsonObject rs = new JsonObject();
						rs.add("code", -1);
						rs.add("msg", "支付失败");
						rs.add("payId", payId);
						rs.add("userData", userData);
						NorroViaManager.JsonRpcCall("/c/payResult", rs);
						Toast.makeText(NorroViaManager.getGameActivity(), "模拟ULDemo雷兽支付失败", Toast.LENGTH_SHORT).show();
						dialog.dismiss();

					}}
            );
				
			}});
	}
	
	/**
	 * The "退出" button reports exitConfirm and the "返回" button reports exitCancel, each passing the
	 * original parms to exitGameResult.
	 */
	public void onExitGame(final JsonValue parms) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
								
				ULTool.showDialog(NorroViaManager.getGameActivity(),"ULDemo提示","是否退出","退出","返回",new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
                {
                	exitGameResult(exitState.exitConfirm,parms);
                	dialog.dismiss();
                }
            
            },new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
                {
                	exitGameResult(exitState.exitCancel,parms);
                	dialog.dismiss();
                    
                }
            	});
				
			}});
	}
	

	public void onPayResult(payState state) {
		switch (state) {
			case paySuccess: {
				Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo成功",Toast.LENGTH_SHORT).show();
			}
			break;
			case payFailed: {
				Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo失败",Toast.LENGTH_SHORT).show();
			}
			break;
			// payCancel has no break, but it runs into an empty default, so it only shows its
			// toast.
			case payCancel: {
				Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo取消",Toast.LENGTH_SHORT).show();
			}
			default:
		}
	}
	
	/**
	 * Only shows a toast for either button and sends no result back.
	 */
	public void onOpenMoreGame(JsonValue data) {
		ULLog.i(TAG,"onOpenMoreGame()");
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {

				ULTool.showDialog(NorroViaManager.getGameActivity(),"ULDemo更多游戏提示","是否打开更多游戏","模拟成功","模拟失败",new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
                {
        			Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo成功",Toast.LENGTH_SHORT).show();
                	dialog.dismiss();

                }

            
            },new OnClickListener()
            	{
                public void onClick(DialogInterface dialog, int which)
                {
        			Toast.makeText(NorroViaManager.getGameActivity(),"模拟ULDemo失败",Toast.LENGTH_SHORT).show();
                	dialog.dismiss();
                    
                }}
            				
            );
			}});
	}
	
	/**
	 * Every exit state is accepted and nothing is done for it.
	 */
	public void onExitGameResult(exitState state) {
		switch  (state){
		 case exitConfirm:
             
		 	break;
		 case exitCancel:
			 break;
		 case exitOther:
              
		 	break;
           default:
	 	}
	}
	
}
