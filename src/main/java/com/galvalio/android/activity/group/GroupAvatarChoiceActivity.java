/*
 * Shows a three-column grid of group avatars and returns the tapped one to the calling activity as
 * a result. The choices come from the server config reply, or from six bundled file names if that
 * request fails or its wait dialog is cancelled. Whichever source arrives first fills the list,
 * and a later reply is ignored because the list is no longer empty. The grid adapter is attached
 * only after the GridView has a measured width, which sets the size of each square cell.
 */
package com.galvalio.android.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.GetServerConfig;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 选择圈子头像 Activity
 * 
 */
public class GroupAvatarChoiceActivity extends BaseActivity
{
	// 可选的头像（服务器返回或本地默认文件名）
	ArrayList<String> avatars;
	// 本地默认头像文件名
	public static final String[] GROUP_AVATAR_FILE_NAME = new String[] { "administrator.jpg", "bugsell.jpg", "marketinggeneralize.jpg", "productdesign.jpg", "sameindustrycomunication.jpg", "technologyexchange.jpg" };
	// 对应圈子默认头像 全局静态变量
	public static final int[] GROUP_AVATARS_RESID;
	static
	{
		// Same order as GROUP_AVATAR_FILE_NAME, so index i pairs a file name with its drawable.
		GROUP_AVATARS_RESID = new int[] { R.drawable.administrator, R.drawable.bugsell, R.drawable.marketinggeneralize, R.drawable.productdesign, R.drawable.sameindustrycomunication, R.drawable.technologyexchange };
	}

	/**
	 * 圈子头像设置视图
	 */
	final void setViews()
	{
		final GridView gridView = (GridView) this.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The caller gets both the grid position and the avatar string at that position.
				Intent intent = new Intent();
				intent.putExtra("groupAvatarPosition", position);
				intent.putExtra("img", avatars.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		final Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// 等待GridView完成布局后再计算每项宽度
				if (gridView.getWidth() == 0)
				{
					// Width stays 0 until the first layout pass, so the task checks again every
					// 100 ms until a width is known.
					handler.postDelayed(this, 100);
				} else
				{
					gridView.setAdapter(new BaseAdapter()
					{

						// Width minus 24 dp, divided into three columns; if the grid is 1080 px
						// wide and 24 dp is 72 px, each cell is (1080 - 72) / 3 = 336 px square.
						final int itemWidth = (gridView.getWidth() - AndroidUtil.convertDipsToPixels(getApplicationContext(), 24F)) / 3;

						@Override
						public int getCount()
						{
							return avatars.size();
						}

						@Override
						public Object getItem(int position)
						{
							return null;
						}

						@Override
						public long getItemId(int position)
						{
							return 0;
						}

						@Override
						public View getView(int position, View convertView, ViewGroup parent)
						{
							View view = convertView;
							if (view == null)
							{
								ImageView iv = new ImageView(GroupAvatarChoiceActivity.this);
								view = iv;
								ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
								if (layoutParams == null)
								{
									// A new ImageView has no parent yet, so
									// AbsListView.LayoutParams are created to give the grid a
									// fixed square size.
									layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
								}
								layoutParams.width = itemWidth;
								layoutParams.height = itemWidth;
								iv.setLayoutParams(layoutParams);
							}
							// Positions 0 to 5 always show the bundled drawables, whatever the
							// list holds; only later positions load the avatar string through
							// ImageLoader.
							if (position >= 0 && position <= 5)
							{
								((ImageView) view).setImageResource(GROUP_AVATARS_RESID[position]);
							} else if (position > 5)
							{
								ImageLoader.getInstance(getApplicationContext()).loadImage(avatars.get(position), view, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
							}
							return view;
						}
					});
				}
			}
		}, 100);
	}

	@Override
	protected void onConnectedServiceCallBack()
	{
		// Cancelling the wait does not close the screen; it falls back to the bundled avatars.
		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				// 取消，则使用本地资源
				for (String avatar : GROUP_AVATAR_FILE_NAME)
				{
					avatars.add(avatar);
				}
				setViews();
			}
		});
		sendMsgToService(new GetServerConfig(getApplicationContext()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TAG = GroupAvatarChoiceActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupavatar_choice);
		// Created before binding starts, so the service callbacks always find a list.
		avatars = new ArrayList<String>();
		startBindService();
	}

	@Override
	protected void onDestroy()
	{
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage bcp, boolean isSuccess)
	{
		switch (cmd)
		{
		// 获取服务器配置
		case GetServerConfig.CMD:
			dismissWaitDialog();
			// An empty list means the cancel fallback has not run yet; otherwise the grid is
			// already built and this reply is dropped.
			if (avatars.size() == 0)
			{
				if (isSuccess)
				{
					GetServerConfig gsc = (GetServerConfig) bcp;
					avatars.addAll(gsc.datas);
				} else
				{
					// 失败，则使用本地资源
					for (String avatar : GROUP_AVATAR_FILE_NAME)
					{
						avatars.add(avatar);
					}
				}
				setViews();
			}
			break;

		default:
			break;
		}
	}

}
