/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which does not run here.
 * Its view only says that the game would be drawn there; the messages that Java sends to the game's
 * scripts (UnitySendMessage) are kept in order so that the C# side's part can be read back.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every UnitySendMessage call, as {gameObject, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        TextView game = new TextView(context);
        game.setText("Unity game view");
        game.setGravity(Gravity.CENTER);
        addView(game, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /** The engine's lifecycle: no game runs here, so there is nothing to pause, resume or stop. */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
