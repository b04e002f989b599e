/*
 * Binds or unbinds a phone number on the current account, using an SMS verification code.
 * onCreateView inflates the layout once and keeps it. onStart wires the click handlers, reads the
 * "phone" and "unbind" arguments and attaches a listener to the shared countdown. onClick sends a
 * code, or, when the tap is not a fast repeat, submits bindPhone or unbindPhone depending on
 * unbind. Each request shows a progress dialog, calls ServerApi, and on success saves the cached
 * account and goes back. onPause and onResume carry the typed text across pauses through
 * savedPhone and savedCode.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.help.HelpCenterFragment;
import soldavio.model.BaseResponse;
import soldavio.util.ClickUtil;
import soldavio.util.CountdownManager;
import soldavio.util.EditTextUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept for the fragment's lifetime, so a later onCreateView call returns the same tree and
	 * widget references instead of inflating again.
	 */
	public View rootView;

	// 顶部
	public Button backButton;
	public Button helpButton;

	// 绑定手机界面
	// 成员
	public SoldaVioCustomEditText phoneEditText;
	public SoldaVioCustomCodeEditText codeEditText;
	public Button nextButton;

	// 外部传入的参数
	public String phone;
	/**
	 * Chooses both the submit request (unbindPhone or bindPhone) and the SMS type sent by
	 * sendVerifyCode.
	 */
	public boolean unbind;
	
	// 状态保存
	public String savedPhone;
	public String savedCode;

	@Override
	public void onClick(View v) {

		// Views are matched by identity, so each branch applies only to the exact widget instances
		// found in onCreateView.
		if (backButton == v) {
			goBack();
		} else if (helpButton == v) {

			// 点击帮助，跳转到帮助中心子Fragment
			showFragment(new HelpCenterFragment(), true);
		} else if (codeEditText.rightButton == v) {

			// 发送验证码
			sendVerifyCode();
		} else if (nextButton == v) {

			// 发送绑定手机或解绑手机请求
			if (!ClickUtil.isFastClick()) {
				if (unbind) {
					unbindPhone();
				} else {
					bindPhone();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation and lookups run only when rootView is still null; otherwise the cached view is
		// returned unchanged.
		if (rootView == null) {

			rootView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "joy_fragment_binding_phone"),
					container, false);

			// 成员初始化
			// 顶部成员
			backButton = (Button) rootView.findViewById(ResourceUtil.getId(
					context, "backButton"));
			helpButton = (Button) rootView.findViewById(ResourceUtil.getId(
					context, "helpButton"));

			// 绑定手机界面成员
			phoneEditText = (SoldaVioCustomEditText) rootView.findViewById(ResourceUtil.getId(
					context, "phoneEditText"));
			codeEditText = (SoldaVioCustomCodeEditText) rootView.findViewById(ResourceUtil.getId(
					context, "codeEditText"));
			nextButton = (Button) rootView.findViewById(ResourceUtil.getId(
					context, "nextButton"));
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Both texts are captured here so that onResume can restore them.
		savedPhone = phoneEditText.getText();
		savedCode = codeEditText.getText();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 恢复保存的界面状态
		phoneEditText.setText(savedPhone);
		codeEditText.setText(savedCode);
	}

	@Override
	public void onStart() {
		super.onStart();

		// 设置事件监听器
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		// rightButton is the send-code button inside the code field, and it is the same button the
		// countdown listeners restyle.
		codeEditText.rightButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		EditTextUtil.addInputFilter(phoneEditText.getEditText());
		EditTextUtil.addInputFilter(codeEditText.getEditText());

		// 获取外部传入参数
		Bundle arguments = getArguments();
		if (arguments != null) {
			phone = arguments.getString("phone");
			unbind = arguments.getBoolean("unbind");

			// 如果phone不为空，则直接显示
			if (!TextUtils.isEmpty(phone)) {
				phoneEditText.setText(phone);
				// Recording the prefilled number matters because onResume runs after onStart;
				// without this, onResume would overwrite the number with the still-null snapshot.
				savedPhone = phoneEditText.getText();
			}
		}

		// 显示获取验证码倒计时
		CountdownManager.getInstance().setListener(new CountdownManager.CountdownListener() {
			@Override
			public void onTick(int second) {
				// Ticks arrive asynchronously and may come while context is null; the guard skips
				// every view update in that case.
				if (context != null) {
					// While counting, the button is disabled and shows the remaining seconds with
					// a gray bordered style; for example, a tick of 42 displays "42".
					codeEditText.rightButton.setEnabled(false);
					
					// 设置按钮背景
					int backgroundResId = ResourceUtil.getDrawableId(context, "joy_btn_get_code_border");
					codeEditText.rightButton.setBackgroundResource(backgroundResId);
					codeEditText.rightButton.setText(second + "");
					
					// 设值按钮前景色
					int textColor = ResourceUtil.getColor(context, "joy_gray");
					codeEditText.rightButton.setTextColor(textColor);
				}
			}

			@Override
			public void onFinish() {
				if (context != null) {
					// When the countdown ends, the button is enabled again and its normal
					// background, get-code title and colour come back.
					codeEditText.rightButton.setEnabled(true);

					// 设置按钮背景
					int backgroundResId = ResourceUtil.getDrawableId(context, "joy_btn_get_code");
					codeEditText.rightButton.setBackgroundResource(backgroundResId);
					
					// 设置按钮文本
					String text = ResourceUtil.getString(context, "joy_string_btn_title_get_verify_code");
					codeEditText.rightButton.setText(text);
					
					// 设置按钮前景色
					int textColor = ResourceUtil.getColor(context, "joy_verify_code_color");
					codeEditText.rightButton.setTextColor(textColor);
				}
			}
		});
	}

	/**
	 * Checks the phone first and then the code; an empty value shows a toast and returns before
	 * any dialog or request, so only a complete form reaches the server.
	 */
	public final void unbindPhone() {

		// 获取手机号码
		String phone = phoneEditText.getText();

		// 手机号码不能为空
		if (TextUtils.isEmpty(phone)) {
			String msg = ResourceUtil.getString(context,
					"joy_string_tips_phone_cannot_be_empty");
			Logger2.warn(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// 获取验证码
		String verifyCode = codeEditText.getText();

		// 验证码不能为空
		if (TextUtils.isEmpty(verifyCode)) {
			String msg = ResourceUtil.getString(context,
					"joy_string_tips_verify_code_cannot_be_empty");
			Logger2.warn(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// 提交解绑手机请求
		final Account account = AccountManager.getCurrentAccount(context);
		final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(context);
		// The dialog is shown before the asynchronous call; each callback cancels it only if it is
		// still showing.
		progressDialog.show();
		
		ServerApi.unbindPhone(context, account.getUserId(), phone, verifyCode,
				new ApiCallback<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse t) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						
						// 更新本地账号缓存
						account.setPhone("");
						AccountManager.saveAccount(context, account);
						
						// 返回
						goBack();

						// Toast提示解绑成功
						String msg = ResourceUtil.getString(context,
								"joy_string_tips_unbind_phone_success");
						Logger2.info(msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						
						// 获取问题描述文本
						String unbindPhoneFailedText = ResourceUtil.getString(
								context, "joy_string_tips_unbind_phone_failed");

						// 拼接成一个完整提示文本
						String msg = String.format("%s code = %s message = %s",
								unbindPhoneFailedText, errorCode, errorMessage);
						Logger2.warn(msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Follows the same steps as unbindPhone, but phone is final so that onSuccess can store the
	 * submitted number.
	 */
	public final void bindPhone() {

		// 获取手机号码
		final String phone = phoneEditText.getText();

		// 手机号码不能为空
		if (TextUtils.isEmpty(phone)) {
			String msg = ResourceUtil.getString(context,
					"joy_string_tips_phone_cannot_be_empty");
			Logger2.warn(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// 获取验证码
		String verifyCode = codeEditText.getText();

		// 验证码不能为空
		if (TextUtils.isEmpty(verifyCode)) {
			String msg = ResourceUtil.getString(context,
					"joy_string_tips_verify_code_cannot_be_empty");
			Logger2.warn(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// 提交绑定手机请求
		final Account account = AccountManager.getCurrentAccount(context);
		final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(context);
		progressDialog.show();
		
		ServerApi.bindPhone(context, account.getUserId(), phone, verifyCode,
				new ApiCallback<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse t) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						
						// 更新本地账号缓存
						account.setPhone(phone);
						AccountManager.saveAccount(context, account);
						
						// 返回
						goBack();

						// Toast提示绑定成功
						String msg = ResourceUtil.getString(context,
								"joy_string_tips_bind_phone_success");
						Logger2.info(msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						
						// 获取问题描述文本
						String bindPhoneFailedText = ResourceUtil.getString(
								context, "joy_string_tips_bind_phone_failed");

						// 拼接成一个完整提示文本
						String msg = String.format("%s code = %s message = %s",
								bindPhoneFailedText, errorCode, errorMessage);
						Logger2.warn(msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Only the phone is required here, and the value read is also stored in the phone field.
	 */
	public final void sendVerifyCode() {

		// 获取手机号码
		phone = phoneEditText.getText();

		// 手机号码不能为空
		if (TextUtils.isEmpty(phone)) {
			String msg = ResourceUtil.getString(context,
					"joy_string_tips_phone_cannot_be_empty");
			Logger2.warn(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(context);
		progressDialog.show();
		
		// 根据unbind参数判断属于绑定类型还是解绑类型
		String smsType = unbind ? "unbind" : "bind";
		ServerApi.sendSms(context, phone, smsType, new ApiCallback<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse t) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				
				// 提示用户短信发送成功
				String msg = ResourceUtil.getString(context,
						"joy_string_tips_verify_has_send");
				Logger2.info(msg);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

				// 显示获取验证码倒计时
				CountdownManager.getInstance().start(60,
						new CountdownManager.CountdownListener() {
							@Override
							public void onTick(int second) {
								if (context != null) {
									codeEditText.rightButton.setEnabled(false);
									
									// 设置按钮背景
									int backgroundResId = ResourceUtil.getDrawableId(context, "joy_btn_get_code_border");
									codeEditText.rightButton.setBackgroundResource(backgroundResId);
									codeEditText.rightButton.setText(second + "");
									
									// 设值按钮前景色
									int textColor = ResourceUtil.getColor(context, "joy_gray");
									codeEditText.rightButton.setTextColor(textColor);
								}
							}

							@Override
							public void onFinish() {
								if (context != null) {
									codeEditText.rightButton.setEnabled(true);

									// 设置按钮背景
									int backgroundResId = ResourceUtil.getDrawableId(context, "joy_btn_get_code");
									codeEditText.rightButton.setBackgroundResource(backgroundResId);
									
									// 设置按钮文本
									String text = ResourceUtil.getString(context, "joy_string_btn_title_get_verify_code");
									codeEditText.rightButton.setText(text);
									
									// 设置按钮前景色
									int textColor = ResourceUtil.getColor(context, "joy_verify_code_color");
									codeEditText.rightButton.setTextColor(textColor);
								}
							}
						});
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// On failure the countdown is not started, and the message combines the failure
				// text with the error code and message.
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				
				// 获取问题描述文本
				String getVerifyCodeFailedText = ResourceUtil.getString(
						context, "joy_string_tips_get_verify_code_failed");

				// 拼接成一个完整提示文本
				String msg = String.format(
						"%s code = %s message =%s",
						getVerifyCodeFailedText, errorCode, errorMessage);
				Logger2.warn(msg);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
