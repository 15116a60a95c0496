/*
 * Routes a click on a resume form row to its editor, chosen by the clicked view's id. Some rows
 * open other screens and some start SortSelectActivity for a result. Others show list, date or
 * text dialogs on the activity. The work-state row sends an HTTP request whose reply goes to the
 * activity's observerCallBack. Each clicked row is taken to be a LinearLayout whose second child
 * is its value TextView, and that view is stored on the activity before any branch runs.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.http.AsynHttpRequest;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.utils.GetBaseData;

import java.util.ArrayList;
import java.util.List;

class CreateResumeItemClickListener implements
		android.view.View.OnClickListener {
	final CreateResumeActivity activity;

	CreateResumeItemClickListener(CreateResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the gender branch fills this list; the other branches leave it empty.
		List<CommKeyValue> datas = new ArrayList<CommKeyValue>();
		// This runs for every id, including rows that open new screens. A view that is not a
		// LinearLayout, or whose second child is not a TextView, throws ClassCastException.
		activity.clickTextView = (TextView) ((LinearLayout) v).getChildAt(1);
		List<AllDictsBean.Dict> dicts;
		switch (v.getId()) {
		case R.id.addedu:
			activity.startActivity(new Intent(activity.getActivity(),
					AddEduMainActivity.class));
			break;

		case R.id.addexp:
			activity.startActivity(new Intent(activity.getActivity(),
					AddWorkExperienceMainActivity.class));
			break;
		case R.id.workstatus:
			AsynHttpRequest
					.RequestHttp(
							activity.getActivity(),
							activity.observerCallBack,
							null,
							"http://api.example/job/api/resume/resumeJobState.json?",
							19, true, true);
			break;
		case R.id.leibie:
			// The request codes given to the pickers (17 here, 9 and 16 below) are what the
			// activity's result handling must match. The extras configure SortSelectActivity, for
			// example allowing up to 10 selections here.
			activity.startActivityForResult(new Intent(activity.getActivity(),
					SortSelectActivity.class)
					.putExtra("SelectType", "Category")
					.putExtra("Title", "选择职能")
					.putExtra("isAllCategory", true)
					.putExtra("MaxSelect", 10),
					17);
			break;
		case R.id.workyear:
			// Refresh the base dictionaries first when they are a day old or older
			if ((System.currentTimeMillis() - DZQPrefrence
					.getLastUpdateBaseDataTime(activity.getActivity())) >= 86400000L) {
				// The dictionary name is kept on the activity while the refresh runs through
				// onLisetenerUpDateBase. Without a refresh, the cached experience_resume
				// dictionary is shown at once.
				activity.dictName = "experience_resume";
				activity.showWaitDialog();
				GetBaseData.startUpDateData(activity.getActivity(),
						activity.onLisetenerUpDateBase, 1);
			} else {
				dicts = AllDictsBean.getData(activity.getActivity(),
						"experience_resume");
				activity.showListDialog1("选择工作经验", "experience", dicts);
			}

			break;
		case R.id.city:
			activity.startActivityForResult(new Intent(activity.getActivity(),
					SortSelectActivity.class)
					.putExtra("SelectType", "city")
					.putExtra("Title", "选择城市")
					.putExtra("MaxSelect", 1),
					9);

			break;
		case R.id.salary:
			if ((System.currentTimeMillis() - DZQPrefrence
					.getLastUpdateBaseDataTime(activity.getActivity())) >= 86400000L) {
				// This uses the same staleness check as the work-year row, but with salary_range
				// as the dictionary.
				activity.dictName = "salary_range";
				activity.showWaitDialog();
				GetBaseData.startUpDateData(activity.getActivity(),
						activity.onLisetenerUpDateBase, 1);
			} else {
				dicts = AllDictsBean.getData(activity.getActivity(),
						"salary_range");
				activity.showListDialog1("选择月薪范围", "", dicts);
			}

			break;
		case R.id.xingbie:
			// The gender choices are fixed values, 1 and -1, rather than taken from a dictionary.
			datas.add(new CommKeyValue("男", "1"));
			datas.add(new CommKeyValue("女", "-1"));

			activity.showListDialog("性别", "gender", datas);
			break;
		case R.id.age:
			// The date row's current text is passed to the picker along with the title and field
			// key.
			activity.showDatePicker("出生日期", "birthday",
					activity.tv_birthday.getText().toString().trim());
			break;
		case R.id.current_work_company:
			activity.showEditTextDialog("公司", "current_work_company", 1);
			break;
		case R.id.current_work_position:
			activity.showEditTextDialog("职位", "current_work_position", 1);
			break;
		case R.id.current_work_time:
			activity.showDatePicker("当前工作入职时间", "current_work_stime",
					activity.tv_now_work_time.getText().toString().trim());
			break;
		case R.id.tv_industry:
			activity.startActivityForResult(new Intent(activity.getActivity(),
					SortSelectActivity.class)
					.putExtra("SelectType", "induestry")
					.putExtra("Title", "行业选择")
					.putExtra("MaxSelect", 5),
					16);
			break;
		case R.id.item_name:
			// The last argument is chosen per field: 1 for the name, company and position, 2 for
			// the phone and 3 for the email.
			activity.showEditTextDialog("真实姓名", "name", 1);
			break;
		case R.id.item_phone:
			activity.showEditTextDialog("手机", "mobile", 2);
			break;
		case R.id.item_email:
			activity.showEditTextDialog("邮箱", "email", 3);
			break;
		}

	}
}
