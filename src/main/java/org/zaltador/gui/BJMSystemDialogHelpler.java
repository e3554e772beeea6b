/*
 * Lets callers create, update and dismiss one system AlertDialog by posting messages to a shared
 * static handler, which does the dialog work on its own thread. Each Invoke method packs its
 * strings into a Bundle under a fixed key and sends a message whose what code selects the matching
 * worker method. All state is static (the weak context, the weak reference to the current dialog
 * and the handler), so the constructor must run before any Invoke call. Button taps are reported
 * to native code through nativeButtonClick.
 */
package org.zaltador.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BJMSystemDialogHelpler {

    /**
     * Message codes understood by the handler; each Invoke method sends exactly one of them.
     */
    public static final int MSG_CREATE_SYSTEM_DIALOG = 0;
    public static final int MSG_SET_TITLE = 1;	
    public static final int MSG_SET_CONTENT = 2;
    public static final int MSG_REMOVE_SYSTEM_DIALOG = 3;
    public static final int MSG_SET_TITLE_POSITIVE = 4;
    public static final int MSG_SET_TITLE_NEGATIVE = 5;
    
    /**
     * Held weakly, so the dialog can be garbage collected, after which get() returns null.
     */
    private static WeakReference<AlertDialog> sSystemDialog;
    /**
     * Also weak; the context must still be alive when the create message is handled.
     */
    private static WeakReference<Context> sContext; 
    private static final String PARAM_TITLE = "title" ;
    private static final String PARAM_CONTENT = "content" ;
    private static final String PARAM_TITLE_POSITIVE = "button_title_positive" ;
    private static final String PARAM_TITLE_NEGATIVE = "button_title_negtive" ;
    private static Handler sSystemHandler;
    /**
     * Implemented in native code; it receives 1 for the positive button and 2 for the negative
     * one.
     */
    private static native void nativeButtonClick(int i);

    public BJMSystemDialogHelpler(Context pContext){
    	sContext = new WeakReference<Context>(pContext);
    	// Each construction replaces the static handler with one bound to the calling thread's
    	// Looper, so the helper must be constructed on the thread that is to own the dialog.
    	InitHandler();
    }
    
    private static  void InitHandler(){
        sSystemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Locks on the handler instance itself, so its message handling is serialized.
                synchronized (this){
                
                String title = "";
                String content = "";
                String button_title_positive = "";
                String button_title_negtive = "";
                switch(msg.what){
                    case MSG_CREATE_SYSTEM_DIALOG:
                    	// Each key read here matches the one written in
                    	// InvokeCreateSystemDialogMessage; a key that is missing gives null.
                    	title = msg.getData().getString(PARAM_TITLE);
                    	content = msg.getData().getString(PARAM_CONTENT);
                    	button_title_positive = msg.getData().getString(PARAM_TITLE_POSITIVE);
                    	button_title_negtive = msg.getData().getString(PARAM_TITLE_NEGATIVE);
                    	CreateSystemDialog(
                                title,content,
                                button_title_positive,button_title_negtive
                        );
                        break;
                    case MSG_REMOVE_SYSTEM_DIALOG:
                    	RemoveSystemDialog();
                        break;
                    case MSG_SET_TITLE:
                        title = msg.getData().getString(PARAM_TITLE);
                    	SetTitle(title);
                        break;
                    case MSG_SET_CONTENT:
                        content = msg.getData().getString(PARAM_CONTENT);
                    	SetContent(content);
                        break;
                    case MSG_SET_TITLE_POSITIVE:
                        button_title_positive = msg.getData().getString(PARAM_TITLE_POSITIVE);
                    	SetTitlePositive(button_title_positive);
                        break;
                    case MSG_SET_TITLE_NEGATIVE:
                    	button_title_negtive = msg.getData().getString(PARAM_TITLE_NEGATIVE);
                    	SetTitleNegtive(button_title_negtive);
                        break;
                }
                }
            }
        };
    }
    
    public static  void InvokeCreateSystemDialogMessage(final String title, final String content, final String button_title_positivemessg,final String button_title_negtive){
    	Message msg = new Message();
    	msg.what = MSG_CREATE_SYSTEM_DIALOG;
    	Bundle data = new Bundle();
    	data.putString(PARAM_TITLE, title);
    	data.putString(PARAM_CONTENT, content);
    	data.putString(PARAM_TITLE_POSITIVE, button_title_positivemessg);
    	data.putString(PARAM_TITLE_NEGATIVE, button_title_negtive);
    	msg.setData(data);
    	// Requires a helper to have been constructed already, because sSystemHandler is only
    	// assigned in InitHandler.
    	sSystemHandler.sendMessage(msg);
    }

    private static void CreateSystemDialog(
            final String messageTitle,
            final String content,
            final String button_title_positive,final String button_title_negtive
    ){
                AlertDialog.Builder builder = null;
                // The Builder constructor that takes a theme argument exists from API level 11;
                // older versions use the default theme.
                if (Build.VERSION.SDK_INT >= 11) {
                	//THEME_HOLO_LIGHT
                    builder = new AlertDialog.Builder(sContext.get(),3);
                } else {
                    builder = new AlertDialog.Builder(sContext.get());
                }
                builder.setTitle(messageTitle);
                builder.setMessage(content);
                builder.setCancelable(false);
                
        	// An empty title means no button. Both titles must be non-null, since equalsIgnoreCase
        	// is called on them.
        	if(!button_title_positive.equalsIgnoreCase(""))
        	{
        		builder.setPositiveButton(button_title_positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            nativeButtonClick(1);
						}
					});
        		// The negative button is added only together with a positive one: titles "OK" and
        		// "" give one button, while "" and "Cancel" give none.
        		if(!button_title_negtive.equalsIgnoreCase(""))
        		{
        			
                    builder.setNegativeButton(button_title_negtive, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            nativeButtonClick(2);
							
						}
					});
        		}
        	}
        	// show() creates and displays the dialog, and only a weak reference to it is kept; a
        	// later create replaces this reference without touching any earlier dialog.
        	sSystemDialog = new WeakReference<AlertDialog>(builder.show());
    }
    public static  void SetTitle(String title)
    {
    	// Requires a dialog created earlier and still reachable; when reached through
    	// InvokeSetTitleMessage, it runs on the handler's thread.
    	sSystemDialog.get().setTitle(title);
    }
    public static  void InvokeSetTitleMessage(String title)
    {
    	Message msg = new Message();
    	msg.what = MSG_SET_TITLE;
    	Bundle data = new Bundle();
    	data.putString(PARAM_TITLE, title);
    	msg.setData(data);
    	sSystemHandler.sendMessage(msg);
    }
    public static  void SetContent(String content)
    {
    	// Has the same precondition as SetTitle: a created dialog that has not been collected.
    	sSystemDialog.get().setMessage(content);
    }
    public static  void InvokeSetContentMessage(String content){
    	Message msg = new Message();
    	msg.what = MSG_SET_CONTENT;
    	Bundle data = new Bundle();
    	data.putString(PARAM_CONTENT, content);
    	msg.setData(data);
    	sSystemHandler.sendMessage(msg);
    }

    /**
     * getButton returns null for a button the dialog was built without, so this requires a
     * non-empty positive title at creation.
     */
    public static  void SetTitlePositive(String content)
    {
    	// Changes the label of the positive button.
    	sSystemDialog.get().getButton(DialogInterface.BUTTON_POSITIVE).setText(content);
    }
    public static  void InvokeSetPositiveMessage(String content){
    	Message msg = new Message();
    	msg.what = MSG_SET_TITLE_POSITIVE;
    	Bundle data = new Bundle();
    	data.putString(PARAM_TITLE_POSITIVE, content);
    	msg.setData(data);
    	sSystemHandler.sendMessage(msg);
    }
    
    /**
     * The negative button exists only if both titles were non-empty when the dialog was created.
     */
    public static  void SetTitleNegtive(String content)
    {
    	// Changes the label of the negative button.
    	sSystemDialog.get().getButton(DialogInterface.BUTTON_NEGATIVE).setText(content);
    }
    public static  void InvokeSetNegtiveMessage(String content){
    	Message msg = new Message();
    	msg.what = MSG_SET_TITLE_NEGATIVE;
    	Bundle data = new Bundle();
    	data.putString(PARAM_TITLE_NEGATIVE, content);
    	msg.setData(data);
    	sSystemHandler.sendMessage(msg);
    }
    
    
    public static  void InvokeRemoveSystemDialogMessage(){
        // obtainMessage takes a pooled Message, and sendToTarget posts it to sSystemHandler, with
        // the same effect as the other Invoke methods.
        sSystemHandler.obtainMessage(MSG_REMOVE_SYSTEM_DIALOG).sendToTarget();
    }

    private static void RemoveSystemDialog(){
    	// Does nothing if no dialog was ever created or it has already been collected.
    	if(null != sSystemDialog && null!=sSystemDialog.get())
    	{
        sSystemDialog.get().dismiss();
    	}
    }

}
