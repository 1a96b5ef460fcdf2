package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * A channel module: it pays and exits for the game, and answers through payResult and
 * exitGameResult.
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    public static final int PAY_PRIORITY_CHANNEL = 1;
    public static final int EXIT_PRIORITY_OPERATOR = 2;

    public enum payState {
        paySuccess, payFailed, payCancel
    }

    public enum exitState {
        exitConfirm, exitCancel, exitOther
    }

    public static class ULPriority {
        int payPriority;
        int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }

    public final ULPriority ulPriority = new ULPriority();

    public abstract void onExitGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    /**
     * Sends the result to the game as /c/payResult unless isStopDispatch, and always dispatches it
     * as the String of "ulDemoPayCallBack".
     */
    public void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
        onPayResult(state);
        JsonObject rs = new JsonObject();
        rs.add("code", state == payState.paySuccess ? 1 : -1);
        rs.add("msg", state.name());
        rs.add("payId", ULTool.GetJsonVal(parms, "payId", ""));
        rs.add("userData", ULTool.GetJsonVal(parms, "userData", ""));
        if (!isStopDispatch) {
            NorroViaManager.JsonRpcCall("/c/payResult", rs);
        }
        ULEventDispatcher.getInstance().dispatchEventWith("ulDemoPayCallBack", rs.toString());
    }

    /**
     * Sends the result to the game as /c/exitGameResult; a confirmed exit finishes the game.
     */
    public void exitGameResult(exitState state, JsonValue parms) {
        onExitGameResult(state);
        JsonObject rs = new JsonObject();
        rs.add("code", state == exitState.exitConfirm ? 1 : -1);
        rs.add("msg", state.name());
        NorroViaManager.JsonRpcCall("/c/exitGameResult", rs);
        if (state == exitState.exitConfirm) {
            NorroViaManager.getGameActivity().finish();
        }
    }
}
