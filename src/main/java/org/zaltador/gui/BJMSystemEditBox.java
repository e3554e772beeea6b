/*
 * Hosts one Android EditText on a transparent AbsoluteLayout and reports its text and keyboard
 * events to an EditBoxListener. showEditBox must run first: it builds a fresh EditText and
 * EditBoxModel, registers with the soft-keyboard state helper and adds the view hidden.
 * setSystemEditBox then maps the model's mode, flag and return-type codes onto input types and IME
 * options and, 200 ms later, places, shows and focuses the field and opens the keyboard. The
 * shared flags softkeyboardOpened and isPickup tell closes this class starts apart from closes the
 * user makes, so a close is reported to the listener once. removeEditBox detaches the view and the
 * helper listener.
 */
package org.zaltador.gui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.zaltador.foundation.BJMFoundationDefine;

public class BJMSystemEditBox extends AbsoluteLayout {
	/**
	 * Sets the background to colour 0, which is fully transparent, and binds the keyboard state
	 * helper to this view; no EditText exists until showEditBox runs.
	 */
	public BJMSystemEditBox(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundColor(0);
		softKeyboardStateHelper = new BJMSystemSoftKeyboardStateHelper(this);
	}
	
	// 输入模式
    private final int kEditBoxInputModeAny 					= 0;	// 任意输入
    private final int kEditBoxInputModeEmailAddr 			= 1;	// 电子邮箱
    private final int kEditBoxInputModeNumeric 				= 2;	// 整数
    private final int kEditBoxInputModePhoneNumber 			= 3;	// 电话号码
    private final int kEditBoxInputModeUrl 					= 4;	// URL模式
    private final int kEditBoxInputModeDecimal 				= 5;	// 十进制(浮点数)
    private final int kEditBoxInputModeSingleLine 			= 6;	// 单行显示
    
    // 输入标签
    private final int kEditBoxInputFlagPassword 					= 0;	// 密码模式，输入内容会显示成其他字符
    private final int kEditBoxInputFlagSensitive 					= 1;	// 不想让用户输入的内容暴露
    private final int kEditBoxInputFlagInitialCapsWord 				= 2;	// 每个单词的首字母大写
    private final int kEditBoxInputFlagInitialCapsSentence 			= 3;	// 仅每句的首字母大写
    private final int kEditBoxInputFlagInitialCapsAllCharacters 	= 4;	// 所有字母的大写
    
    // 键盘 return 键类型
    private final int kKeyboardReturnTypeDefault 			= 0;	// 默认
    private final int kKeyboardReturnTypeDone 				= 1;	// 完成
    private final int kKeyboardReturnTypeSend 				= 2;	// 发送
    private final int kKeyboardReturnTypeSearch 			= 3;	// 搜索
    private final int kKeyboardReturnTypeGo 				= 4;	// 去往
    
    /**
     * Holds one box's settings as passed to showEditBox, plus values derived later: the input-type
     * bits built in setSystemEditBox and the measured one-line height.
     */
    public class EditBoxModel {
    	public EditBoxModel(String title, String content, int inputMode, int inputFlag, int returnType,
    			int maxLength, int x, int y, int width, int height, boolean multiline,
    			boolean auto, int fontSize, int hintSize, int fontColor, int hintFontColor, int isReadOnly) {
    		this.title = title;
    		this.content = content;
    		this.inputMode = inputMode;
    		this.inputFlag = inputFlag;
    		this.returnType = returnType;
    		this.maxLength = maxLength;
    		this.x = x;
    		this.y = y;
    		this.width = width;
    		this.height = height;
    		this.isMultiline = multiline;
    		this.isAuto = auto;
    		
    		this.fontSizePx = fontSize;
    		this.hintFontSizePx = hintSize;
    		
    		// OR-ing with 0xff000000 forces full opacity, so a caller passing 0x336699 gets
    		// 0xff336699; any alpha bits the caller passes are overridden.
    		this.fontColor = 0xff000000|fontColor;
    		this.hintFontColor = 0xff000000|hintFontColor;
    		// 0|isReadOnly leaves the value unchanged; only a value of exactly 1 later makes the
    		// box read-only.
    		this.isReadOnly = 0|isReadOnly;
    		// -1 marks the one-line height as not yet measured; setSystemEditBox fills it in.
    		initHeight = -1;
    	}
    	
        public String title;
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;
        
        public boolean isMultiline;
		public int x;
		public int y;
		public int width;
		public int height;
		public int fontSizePx;
		public int hintFontSizePx;
		public int fontColor;
		public int hintFontColor;
		public boolean isAuto;
		public int isReadOnly;
		
		/**
		 * Input-type bits from inputMode, with the multi-line flag added when isMultiline is set.
		 */
		public int inputModeContraints;
		/**
		 * Input-type bits from inputFlag; on a new model this stays 0 until the flag switch in
		 * setSystemEditBox sets it.
		 */
		public int inputFlagConstraints;
		/**
		 * Natural height of the field as one line, used as a floor for the laid-out height.
		 */
		public int initHeight;
    }
    
	/**
	 * Recreated by every showEditBox; any method that touches it or editModel needs showEditBox to
	 * have run first.
	 */
	private EditText sSystemEditText;
	
	private EditBoxModel editModel;
	/**
	 * Last known keyboard state: set from showSoftInput's result, and cleared when
	 * hideSoftInputFromWindow succeeds or the helper reports a close.
	 */
	private boolean softkeyboardOpened;
	/**
	 * True while this class is closing the keyboard itself, so onSoftKeyboardClosed does not send
	 * a second dismiss; openKeyboard resets it.
	 */
	private boolean isPickup;
	
	private Context context;
	private BJMSystemSoftKeyboardStateHelper softKeyboardStateHelper;
	
	/**
	 * Measures the view with no size limit in either direction and returns its natural size as
	 * {width, height}; this overwrites the view's measured dimensions.
	 */
	public static final int[] getViewSize(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = v.getMeasuredHeight();
        int measuredWidth = v.getMeasuredWidth();
        return new int[] { measuredWidth, measuredHeight };
	}
	
	/**
	 * Rounds by adding 0.5 before truncating: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so
	 * 21 px. Negative values are truncated toward zero instead.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses the same rounding in the other direction: 45 px at density 3.0 gives 15.0 + 0.5, so 15
	 * dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * Acts only on a press while the field is attached, the box is in auto mode and the keyboard
	 * is believed open. Unlike closeEditTextBox, it clears softkeyboardOpened even when hiding
	 * fails and then always sends dismissEditBox; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(indexOfChild(sSystemEditText) >=0 && editModel.isAuto && event.getAction() == MotionEvent.ACTION_DOWN){
			BJMFoundationDefine.LogD("on touch");
			if(softkeyboardOpened){
				isPickup = true;
				closeKeyboard();
				if(softkeyboardOpened){
					BJMFoundationDefine.LogD("on touch softkeyboard can't close");
					isPickup = false;
				}
				// Once softkeyboardOpened is false, a later closed callback from the helper is
				// ignored, so this dismiss is the only one sent.
				if(softkeyboardOpened){
					BJMFoundationDefine.LogD("set softkeyboardOpened off force");
						softkeyboardOpened=false;
				}
					if(listener != null){
						listener.dismissEditBox(sSystemEditText.getText().toString(),sSystemEditText.getLineCount());
					}
			}
		}
		return false;
	}
	
	
	private EditBoxListener listener;
	public EditBoxListener getListener() {
		return listener;
	}


	public void setListener(EditBoxListener listener) {
		this.listener = listener;
	}
	
	

	public boolean isSoftkeyboardOpened() {
		return softkeyboardOpened;
	}


	/**
	 * Does nothing when the keyboard is not believed open. dismissEditBox is sent only if hiding
	 * succeeded; on failure isPickup is cleared, so a later close by the user is still reported by
	 * onSoftKeyboardClosed.
	 */
	public void closeEditTextBox(){
		if(softkeyboardOpened){
			isPickup = true;
			closeKeyboard();
			if(softkeyboardOpened){
				BJMFoundationDefine.LogD("no auto softkeyboard can't close");
				isPickup = false;
			}
			if(!softkeyboardOpened){
				if(listener != null){
					listener.dismissEditBox(sSystemEditText.getText().toString(),sSystemEditText.getLineCount());
				}
			}
		}
	
	}
	
	/**
	 * Both setters store into editModel and relayout at once, so they need showEditBox to have run
	 * and the field to be attached.
	 */
	public void setEditBoxSize(int width, int height){
		editModel.width = width;
		editModel.height = height;
		amendParams();
	}
	
	public void setEditBoxPosition(int x, int y){
		editModel.x = x;
		editModel.y = y;
		amendParams();
	}
	
	/**
	 * Replaces any earlier field with a new EditText and model; multiline and auto count as true
	 * only when they are exactly 1. The view is only prepared here and stays invisible until the
	 * delayed task in setSystemEditBox shows it.
	 */
	public void showEditBox(String title, String content, 
			int inputMode, int inputFlag, int returnType, int maxLength, 
			int x, int y , int width , int height, int multiline, int auto,
			int fontSize , int hintSize, int fontColor, int hintFontColor, int isReadOnly)
	{
		BJMFoundationDefine.LogD("showEditBox x = "+x+", y = "+y+", width = "+width+", height = "+height+
				", fontSize = "+fontSize);
		BJMFoundationDefine.LogD("maxLength "+maxLength+", auto="+auto+", isMultiline="+multiline);
		
		sSystemEditText = new EditText(context);
		softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);
		editModel = new EditBoxModel(title, content, inputMode, inputFlag, returnType, 
				maxLength, x, y, width, height, (multiline == 1), (auto == 1),
				fontSize, hintSize, fontColor, hintFontColor, isReadOnly);
		
		
		if(editModel.isReadOnly == 1){//not focused
			sSystemEditText.setCursorVisible(false);
			sSystemEditText.setFocusable(false);
			sSystemEditText.setFocusableInTouchMode(false);
		}
				
		sSystemEditText.setVisibility(View.INVISIBLE);
		
		// A new EditText is never a child yet, so it is always added; AbsoluteLayout gives it the
		// AbsoluteLayout.LayoutParams that amendParams later casts.
		if(this.indexOfChild(sSystemEditText)<0){
			this.addView(sSystemEditText);	
		}	
	}
	
	/**
	 * Applies the model to the field and schedules it to appear, so it must be called after
	 * showEditBox. The switches map the integer codes declared above onto Android input-type and
	 * IME-option bits.
	 */
	public void setSystemEditBox(){
		// 设置无裁剪全屏模式
		int imeOptions = sSystemEditText.getImeOptions();
		 // NO_EXTRACT_UI stops the keyboard from covering the screen with its own full-screen
		 // editor; the options are re-read so each return-type case below starts from them.
		 sSystemEditText.setImeOptions(imeOptions|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		 imeOptions = sSystemEditText.getImeOptions();
		 
 		// 设置输入模式
		switch (editModel.inputMode) {
			// An inputMode outside 0–6 matches no case and leaves inputModeContraints at the 0 a
			// new model has; the multi-line flag can still be added below.
			case kEditBoxInputModeAny:
				// Mode Any allows line breaks even when isMultiline is false.
				editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case kEditBoxInputModeEmailAddr:
				editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			case kEditBoxInputModeNumeric:
				editModel.inputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case kEditBoxInputModePhoneNumber:
				editModel.inputModeContraints = InputType.TYPE_CLASS_PHONE;
				break;
			case kEditBoxInputModeUrl:
				editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
				break;
			case kEditBoxInputModeDecimal:
				editModel.inputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case kEditBoxInputModeSingleLine:
				editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT;
				break;
			default:
				break;
		}		
		if(editModel.isMultiline){
			editModel.inputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		// On a new model inputFlagConstraints is still 0 here, so this first call sets only the
		// mode bits; the call after the flag switch sets both.
		sSystemEditText.setInputType(editModel.inputModeContraints | editModel.inputFlagConstraints);
		
		   // 设置输入标识
        switch (editModel.inputFlag) {
        	// A caller passing inputFlag 0 gets password input, since 0 is the password code.
        	case kEditBoxInputFlagPassword:
        		// Password needs the variation that matches the current class: a numeric mode gets
        		// the number password variation, and any other mode gets the text one with
        		// TYPE_CLASS_TEXT added.
        		if((editModel.inputModeContraints & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER){
        			editModel.inputFlagConstraints = InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        		}else{
        			editModel.inputFlagConstraints = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
        		}
                break;
            case kEditBoxInputFlagSensitive:
            	editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case kEditBoxInputFlagInitialCapsWord:
            	editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case kEditBoxInputFlagInitialCapsSentence:
            	editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case kEditBoxInputFlagInitialCapsAllCharacters:
            	editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            default:
                break;
        }
        sSystemEditText.setInputType(editModel.inputFlagConstraints| editModel.inputModeContraints);
        
        // 返回换行模式
        switch (editModel.returnType) {
            // Each action is OR-ed onto the options read after NO_EXTRACT_UI was added, so that
            // flag is kept.
            case kKeyboardReturnTypeDefault:// 默认
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
                break;
            case kKeyboardReturnTypeDone:// 完成
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
                break;
            case kKeyboardReturnTypeSend:// 发送
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
                break;
            case kKeyboardReturnTypeSearch:// 搜索
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
                break;
            case kKeyboardReturnTypeGo:// 去往
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
                break;
            default:
                // 若未设置，则与默认相同
            	sSystemEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
                break;
        }
        
        // A maxLength of 0 or less clears all filters, leaving the length unlimited; a value of
        // 20, for example, caps input at 20 characters.
        if(editModel.maxLength > 0){
        	 // 设置最大长度模式
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(editModel.maxLength);
            sSystemEditText.setFilters(filters);
        }else{
        	sSystemEditText.setFilters(new InputFilter[0]);
        }
        

        // With font padding and view padding removed, the field's height comes from the text line
        // alone, and that is what the measurement below records.
        sSystemEditText.setIncludeFontPadding(false);
        sSystemEditText.setPadding(0,0,0,0);
        sSystemEditText.setHint(editModel.title);
        sSystemEditText.setBackgroundColor(0);
        sSystemEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editModel.fontSizePx);
        sSystemEditText.setTextColor(editModel.fontColor);
        sSystemEditText.setHintTextColor(editModel.hintFontColor);
        // Measured after the font size and hint are set but before the content, so initHeight
        // reflects the field holding only the hint. For example, with height 30 and a measured 42,
        // amendParams lays the box out 42 px tall.
        if(editModel.initHeight < 0){
        	editModel.initHeight = getViewSize(sSystemEditText)[1];
        }
        sSystemEditText.setText(editModel.content);
        if(!editModel.isMultiline ){
        	sSystemEditText.setSingleLine();
        	// Password masking is applied only to single-line boxes, after setSingleLine.
        	if(editModel.inputFlag == kEditBoxInputFlagPassword){
        		sSystemEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        	}
        }else{
        	// Multi-line text is anchored to the top-left corner of the box.
        	sSystemEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        
        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one, normally the UI thread.
        Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skipped if the keyboard is already believed open by then. Otherwise the box is
				// positioned, shown and focused with the cursor after the last character, and only
				// then is the keyboard requested for the focused field.
				if(!softkeyboardOpened){
					 amendParams();
					 sSystemEditText.setVisibility(View.VISIBLE);
					sSystemEditText.requestFocus();
					sSystemEditText.setSelection(sSystemEditText.length());
					openKeyboard();
				}
				
			}
		}, 200);
       
       
        // Added after setText above, so the initial content sends no change notice; each call adds
        // these listeners to the current field again.
        sSystemEditText.addTextChangedListener(watcher);
        sSystemEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns false, leaving default handling, for IME_NULL with no key event or with
				// a non-down key event. A hardware Enter, for example, passes on key down and is
				// ignored on key up; any real IME action id passes.
				if ((actionId == EditorInfo.IME_NULL)
						&& (actionId == EditorInfo.IME_NULL && event == null || event
								.getAction() != KeyEvent.ACTION_DOWN))
					return false;
				// In auto mode the return key closes the keyboard and reports editBoxReturnText
				// only if the close succeeds; the action is consumed either way. Non-auto boxes
				// return false, so the field handles the key itself.
				if(editModel.isAuto){
					if(softkeyboardOpened){
						isPickup = true;
						closeKeyboard();
						if(softkeyboardOpened){
							BJMFoundationDefine.LogD("OnEditorAction softkeyboard can't close");
							isPickup = false;
						}
						if(!softkeyboardOpened){
							if(listener != null){
								listener.editBoxReturnText(sSystemEditText.getText().toString(),sSystemEditText.getLineCount());
							}
						}
					}
				}else {
					return false;
				}
				
				return true;
				
			}
		});

     
	}
	
	/**
	 * Clears isPickup so the next close not started here is reported. If showSoftInput refuses,
	 * dismissEditBox is sent at once, because a later closed callback would be ignored while
	 * softkeyboardOpened is false.
	 */
	private void openKeyboard(){
		isPickup = false;
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		softkeyboardOpened = imm.showSoftInput(sSystemEditText,0);
		BJMFoundationDefine.LogD("openKeyboard "+softkeyboardOpened);
		if(!softkeyboardOpened){
			BJMFoundationDefine.LogD("can't open softkeyboard!");
			if(listener != null){
				listener.dismissEditBox(sSystemEditText.getText().toString(),sSystemEditText.getLineCount());
			}
		}
	}

	/**
	 * softkeyboardOpened becomes false only when hideSoftInputFromWindow reports success; callers
	 * read it afterwards to learn whether the close worked.
	 */
	private void closeKeyboard(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		softkeyboardOpened = !imm.hideSoftInputFromWindow(sSystemEditText.getWindowToken(), 0);
		BJMFoundationDefine.LogD("closeKeyboard "+!softkeyboardOpened);
	}
	
	/**
	 * Needs showEditBox to have run. For non-auto boxes the watcher is removed first, so clearing
	 * the text sends no change notice; in auto mode the watcher stays, and clearing can still
	 * reach notifyEditBoxChanged while the keyboard is believed open. After removeAllViews,
	 * setEditBoxText does nothing.
	 */
	public void removeEditBox(){
		if(!editModel.isAuto){
			try{
				sSystemEditText.removeTextChangedListener(watcher);
			}catch(Exception e){
				
			}
			
		}
		sSystemEditText.setText("");
		this.removeAllViews();
		softKeyboardStateHelper.removeSoftKeyboardStateListener(softKeyboardStateListener);
	}
	
	/**
	 * Copies the model's position and size onto the field's AbsoluteLayout params, and the height
	 * is never below initHeight. Multi-line boxes also get that height as a minimum, so the text
	 * area keeps it.
	 */
	private void amendParams(){
		
		int x = editModel.x;
		int y = editModel.y;
		int width = editModel.width;
		int height = Math.max(editModel.height ,editModel.initHeight);
		
		AbsoluteLayout.LayoutParams lp =  (LayoutParams) sSystemEditText.getLayoutParams();
		lp.x = x;
		lp.y = y;
		lp.width = width;
		lp.height = height;
		sSystemEditText.setLayoutParams(lp);
		if(editModel.isMultiline){
			sSystemEditText.setMinHeight(height);
		}
	}
	
	/**
	 * Receives keyboard open and close reports from the helper registered in showEditBox.
	 */
	private BJMSystemSoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener = new BJMSystemSoftKeyboardStateHelper.SoftKeyboardStateListener(){

		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx){
			BJMFoundationDefine.LogD("onSoftKeyboardOpened "+keyboardHeightInPx);
			// Auto boxes do not report the keyboard height; only non-auto boxes pass it to
			// notifySoftkeyboardHeight.
			if(editModel.isAuto){
				return;
			}
			
			if(listener != null){
				listener.notifySoftkeyboardHeight(keyboardHeightInPx);
			}
			
		}

		@Override
		public void onSoftKeyboardClosed(){
			BJMFoundationDefine.LogD("onSoftKeyboardClosed");
			// Reports only closes this class did not start (isPickup false) while the keyboard was
			// believed open, such as the user hiding it; the flag is cleared so the close is
			// reported once.
			if(!isPickup && softkeyboardOpened){
				softkeyboardOpened = false;
				if(listener != null){
					BJMFoundationDefine.LogD("dismiss edit box");
					listener.dismissEditBox(sSystemEditText.getText().toString(),sSystemEditText.getLineCount());
				}
			}
			
		}
	};
	
	private TextWatcher watcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Sends the whole current text and line count on every change, but only while the
			// keyboard is believed open.
			if(softkeyboardOpened && listener != null){
				String text = sSystemEditText.getText().toString();
				listener.notifyEditBoxChanged(text, sSystemEditText.getLineCount());
			}
		}
	};
	
	/**
	 * Does nothing unless the field is attached. The listener is told directly, and when the
	 * keyboard is believed open the watcher also reports the same change, so two notices arrive.
	 */
	public void setEditBoxText(String text){
		if(indexOfChild(sSystemEditText)>=0){
			sSystemEditText.setText(text);
			if(listener != null){
				listener.notifyEditBoxChanged(text, sSystemEditText.getLineCount());
			}
		}
	}	
	
	/**
	 * Callbacks receive the full text and the field's line count at the time of the event.
	 */
	public interface EditBoxListener{
		/**
		 * Sent whenever the box ends without the return key: a touch on the layout in auto mode,
		 * closeEditTextBox, a keyboard closed by the user, or a keyboard that fails to open.
		 */
		public void dismissEditBox(String text, int line);
		public void editBoxReturnText(String text, int line); // 点击回车时回调函数
		public void notifyEditBoxChanged(String text, int line); // 输入文本时更新输入文本到引擎层
		public void notifySoftkeyboardHeight(int keyboardHeightInPx); // 通知软件盘高度
	}
}
