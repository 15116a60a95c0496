/*
 * Runs the sign-up screen: it collects an account (mobile number or email address), password,
 * nickname, gender, industry, job category, skill tags, work experience and a one-line intro,
 * checks them in form order, and sends an HttpRegister package through the bound service. The
 * three pickers form a chain: the industry result filters the category picker, and both ids gate
 * the skill picker. Picking an earlier item clears the later ones. Experience comes from a cached
 * dictionary that is refreshed when more than a day old, with the refresh result passed through a
 * Handler. onCreate binds the service and onDestroy unbinds it, and the server reply decides which
 * screen opens next.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpRegister;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.GetBaseData;
import com.galvalio.android.utils.RegExpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RegisterActivity extends BaseActivity{
	EditText register_email;
	EditText register_pwd;
	EditText sign;
	EditText nickname;
	private RadioGroup rg_gender;
	private RadioButton rb_male, rb_female;
	private TextView finish;
	int accountType;
	/**
	 * Starts at 1 to match the male button; the radio listener switches it between 1 and -1.
	 */
	int gender = 1;
	private LinearLayout industry_layout, skill_label_layout, job_category_layout, experience_layout;
	TextView industry, job_category, skill_label, experience;
	// 行业选择
	String screenCategoryId;
	/**
	 * A value of 0 means not chosen yet; the skill picker opens only when both are positive.
	 */
	int industryId, categoryId;
	/**
	 * Space-joined tag names, sent back to the skill picker as "tagString" so earlier picks can be
	 * shown again.
	 */
	String skillTags;
	/**
	 * The value of the chosen experience dictionary entry; it stays 0 until a choice is made and
	 * is sent as a string.
	 */
	int exp_key;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.industry_layout:
					Intent industryIntent = new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "induestry").putExtra("Title", "行业选择").putExtra("MaxSelect", 1);
					// Request codes 16, 17 and 18 are matched in onActivityResult to tell the
					// three pickers apart.
					startActivityForResult(industryIntent, 16);
					break;
				case R.id.job_category_layout:
					if (screenCategoryId != null) {
						Intent jobCategoryIntent = new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "Category").putExtra("Title", "选择职能").putExtra("screenString", screenCategoryId)
								.putExtra("MaxSelect", 1);
						startActivityForResult(jobCategoryIntent, 17);
					} else {
						showShortToast("请先选择行业");
					}
					break;
				case R.id.skill_label_layout:
					if (industryId > 0 && categoryId > 0) {
						Intent skillIntent = new Intent(getActivity(), SkillTagSelectActivity.class).putExtra("industry_id", industryId).putExtra("category_id", categoryId).putExtra("tagString", skillTags);
						startActivityForResult(skillIntent, 18);
					} else {
						showShortToast("请先选择行业和职能");
					}
					break;
                case R.id.experience_layout:
                    // 24*60*60*1000 is 86,400,000 ms. If the last refresh was at least a day ago,
                    // the dictionaries are refreshed first and the dialog opens from handler
                    // message 2; otherwise the cached "experience_resume" list is shown at once.
                    if (System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext()) >= 24 * 60 * 60 * 1000) {
                        showWaitDialog();
                        GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);
                    } else {
                        List<AllDictsBean.Dict> mList = AllDictsBean.getData(getActivity(), "experience_resume");
                        showListDialog("选择工作经验", "", mList);
                    }
                    break;
				case R.id.finish:
					// Checking for "@" first gives a separate message before the full pattern is
					// tried.
					// A mobile number registers with an SMS code (type 1), an address by email (type 2).
					boolean isMobile = RegExpUtil.matches(register_email.getText().toString(), "^\\s*1\\d{10}\\s*$");
					if (isMobile || register_email.getText().toString().contains("@")==true) {
						// The local part is word characters in runs that may be joined by single
						// dots or dashes. The domain is letters and digits split by "-" or ".",
						// ending in a dot and letters. Whitespace is allowed only at the ends,
						// which is why the message mentions spaces in the middle.
						if(isMobile || RegExpUtil.matches(register_email.getText().toString(), "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
							// Type 2 opens AddRegisterInfoActivity on success, type 1 the SMS code screen.
							accountType = isMobile ? HttpRegister.DZQ_ACCOUNT_TYPE_PHONE_NUM : HttpRegister.DZQ_ACCOUNT_TYPE_EMAIL;
							// The bounds are inclusive, so 6 and 30 characters pass and 5 or 31
							// fail.
							if (register_pwd.getText().toString().length() >= 6 && register_pwd.getText().toString().length() <= 30) {
								// The name must start with a CJK or Latin letter and end with a
								// letter, digit or CJK character, with digits, "_", "." or "-"
								// allowed between. Because the first and last classes each use one
								// character, "ab" passes but "a" and "a_" fail.
								if(RegExpUtil.matches(nickname.getText().toString(), "^[\\u4E00-\\u9FA5A-Za-z][\\u4E00-\\u9FA5A-Za-z0-9_.-]*[\\u4E00-\\u9FA5A-Za-z0-9]$")){
									// 检验
									if (CommonUtil.isEmpty(industry.getText().toString())) {
										Toast.makeText(getApplicationContext(), "请选择行业", Toast.LENGTH_SHORT).show();
									} else if (CommonUtil.isEmpty(job_category.getText().toString())) {
										Toast.makeText(getApplicationContext(), "请选择职能", Toast.LENGTH_SHORT).show();
									} else if (CommonUtil.isEmpty(skill_label.getText().toString())) {
										Toast.makeText(getApplicationContext(), "请选择具备技能", Toast.LENGTH_SHORT).show();
									} else if (CommonUtil.isEmpty(experience.getText().toString())) {
										Toast.makeText(getApplicationContext(), "请选择工作经验", Toast.LENGTH_SHORT).show();
									} else if (CommonUtil.isEmpty(sign.getText().toString())) {
										Toast.makeText(getApplicationContext(), "请填写一句话介绍", Toast.LENGTH_SHORT).show();
									} else {
										// The wait dialog stays up until onReceiveMsgFromService
										// gets the HttpRegister.CMD reply.
										showWaitDialog(RegisterActivity.this, "正在奋力注册中..！", null);
										HttpRegister http = new HttpRegister(getApplicationContext());
										// The account is sent as typed, so any leading or trailing
										// whitespace the patterns allowed is kept.
										http.account = register_email.getText().toString();
										http.pwd = register_pwd.getText().toString();
										http.industryId = industryId;
										http.industry = industry.getText().toString();
										http.nickName = nickname.getText().toString();
										http.dzqAcountType = accountType;
										http.gender = gender;
										http.work_exp = String.valueOf(exp_key);
										http.job_category_id = categoryId;
										http.job_category = job_category.getText().toString();
										// The label text is the same string stored in skillTags by
										// the picker result.
										http.skill_tag = skill_label.getText().toString();
										http.one_line = sign.getText().toString();
										sendMsgToService(http);
									}
								}else{
									Toast.makeText(getApplicationContext(), "名字只允许中英文", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), "密码长度为6-30", Toast.LENGTH_SHORT).show();
							}
						}else{
						     Toast.makeText(getApplicationContext(), "请检查邮箱格式是否正确（不可中间有空格）", Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	/**
	 * Must run after setContentView, because every findViewById here depends on the register
	 * layout.
	 */
	private void init() {
		setTopLeftImageButtonBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button logs an analytics event and hides the keyboard before closing.
                MobclickAgent.onEvent(RegisterActivity.this, "register_back");
                AndroidUtil.hideKeyBoard(v.getContext());
                finish();
            }
        });
		setTitle("注册");
		register_email = (EditText) findViewById(R.id.register_email);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		nickname = (EditText) findViewById(R.id.nickname);
		sign = (EditText) findViewById(R.id.sign);
		rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		industry_layout = (LinearLayout) findViewById(R.id.industry_layout);
		skill_label_layout = (LinearLayout) findViewById(R.id.skill_label_layout);
		job_category_layout = (LinearLayout) findViewById(R.id.job_category_layout);
		experience_layout = (LinearLayout) findViewById(R.id.experience_layout);
		industry = (TextView) findViewById(R.id.industry);
		job_category = (TextView) findViewById(R.id.job_category);
		skill_label = (TextView) findViewById(R.id.skill_label);
		experience = (TextView) findViewById(R.id.experience);
		finish = (TextView) findViewById(R.id.finish);

		industry_layout.setOnClickListener(onClickListener);
		skill_label_layout.setOnClickListener(onClickListener);
		job_category_layout.setOnClickListener(onClickListener);
		experience_layout.setOnClickListener(onClickListener);
		finish.setOnClickListener(onClickListener);

		rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					gender = 1;
					break;
				case R.id.rb_female:
					gender = -1;
					break;
				}
			}
		});

	}

	/**
	 * Results are passed as messages so that the dialog or toast is handled in handleMessage on
	 * the Handler's looper, not inside the callback.
	 */
	GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {

		@Override
		public void finish(String msg, boolean success) {
			if (success) {
				mhandler.sendEmptyMessage(2);
			} else {
				// The failure text travels in obj and is shown as a toast by case 3.
				Message m = mhandler.obtainMessage();
				m.what = 3;
				m.obj = msg;
				m.sendToTarget();
			}
		}
	};
	/**
	 * A Handler built with no Looper argument binds to the thread creating the activity, which is
	 * the main thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				dismissWaitDialog();
				List<AllDictsBean.Dict> mList = AllDictsBean.getData(getActivity(), "experience_resume");
				showListDialog("选择工作经验", "", mList);
				break;
			case 3:
				dismissWaitDialog();
				showShortToast((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * 选择的弹出框
	 */
	final void showListDialog(String title, String msg, final List<AllDictsBean.Dict> list) {
		try {
			// Names are filled in list order, so the click index "which" points back to the same
			// list element.
			String[] mstrings = new String[list.size()];// 根据list大小决定字符串数组的大小
			int i = 0;
			for (AllDictsBean.Dict dict : list) {
				mstrings[i] = dict.getScreenName();
				i++;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(mstrings, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							experience.setText(list.get(which).getScreenName());
							exp_key = list.get(which).getValue();
						}
					});

			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			// Setting the time to 0 makes the next experience tap trigger a refresh, because now
			// minus 0 is always at least a day.
			DZQPrefrence.setLastUpdateBaseDataTime(getActivity(), 0L);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 16:
			if (resultCode == Activity.RESULT_OK) {
				// With MaxSelect 1, only element 0 of the returned list is read.
				List<SortModel> backList = (List<SortModel>) data.getSerializableExtra("BackList");
				industry.setText(backList.get(0).getName());
				screenCategoryId = backList.get(0).getChildren();
				industryId = backList.get(0).getId();
				// A new industry clears the category and skills, because the categories are
				// filtered by industry and the skills depend on both ids.
				job_category.setText("");
				categoryId = 0;
				skill_label.setText("");
				skillTags = "";
			}
			break;
		case 17:
			if (resultCode == Activity.RESULT_OK) {
				List<SortModel> backList = (List<SortModel>) data.getSerializableExtra("BackList");
				job_category.setText(backList.get(0).getName());
				categoryId = backList.get(0).getId();
				// A new category clears the skills, which were chosen for the old category id.
				skill_label.setText("");
				skillTags = "";
			}
			break;
		case 18:
			if (resultCode == Activity.RESULT_OK) {
				List<String> selectList = (List<String>) data.getSerializableExtra("selectList");
				// The tags are joined with spaces and the trailing space is dropped:
				// ["Java","SQL"] becomes "Java SQL". For an empty list, deleteCharAt(-1) throws,
				// the exception is caught, and the result is "".
				StringBuffer stringBuffer = new StringBuffer("");
				for (String string : selectList) {
					stringBuffer.append(string).append(" ");
				}
				try {
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				skill_label.setText(stringBuffer.toString());
				skillTags = stringBuffer.toString();
			}
			break;

		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each instance gets its own tag, set before super.onCreate runs.
		TAG = "RegisterActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// 初始化
		init();
		// sendMsgToService and the reply callback depend on this binding, which onDestroy
		// releases.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopBindService();
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage pkg, boolean success) {
		super.onReceiveMsgFromService(cmd, pkg, success);
		switch (cmd) {
		case HttpRegister.CMD:
			dismissWaitDialog();
			HttpRegister httpreg = ((HttpRegister) pkg);
			if (success) {// 注册成功
				// The flag is set before the next screen starts, so it is already true when that
				// screen opens.
				AddRegisterInfoActivity.isInRegister = true;
				Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				if (httpreg.dzqAcountType == 2) {
					intent.setClass(this, AddRegisterInfoActivity.class);
					intent.putExtra("isNormalRegister", true);
				} else if (httpreg.dzqAcountType == 1) {
					intent.setClass(this, PhoneRegisterCodeActivity.class);
					intent.putExtra("phoneNum", httpreg.account);
					intent.putExtra("mode", 1);
					// Array order is account, password, nickname, industry, gender.
					intent.putExtra("registerInfo", new String[] { httpreg.account, httpreg.pwd, httpreg.nickName, httpreg.industry, String.valueOf(httpreg.gender) });
				}
				startActivity(intent);
				finishAddActivity();
				finish();
			} else {
				// A message from the server takes priority; the fixed text is used only when the
				// server gives none.
				if (!CommonUtil.isEmpty(httpreg.getServerMsg())) {
					Toast.makeText(getApplicationContext(), httpreg.getServerMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "邮箱或者名字已被使用", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		default:
			break;
		}
	}
}
