/*
 * Data tab with two images that each open TeamRankActivity; the view is inflated once and reused,
 * with listeners attached only on that first inflation. The ranking image passes DataType 0 and
 * the team image passes 1 in the extras Bundle, which is the only difference between the two taps.
 */
package com.elvaro.basketball.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.ui.TeamRankActivity;
import com.cyrano.server.common.Logger;

/**
 * 数据
 */
public class LeagueDataFragment extends BaseFragment 
{

	
	private static final String TAG = "LeagueDataFragment";
	
	private View view;
	private ImageView iv_ranking;
	private ImageView iv_team;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		if(container == null)
		{
			return null;
		}
		// A reused view is detached from its previous parent first, since a View can belong to
		// only one parent.
		if(view == null)
		{
			view = inflater.inflate(R.layout.layout_fragment_data, container, false);
			initView();
			initData();
		}
		else
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null)
			{
				parent.removeView(view);
			}
		}
		
		return view;
	}
	
	@Override
	protected void initView() 
	{
		loadViewLayout();
		findViewById();
		setListener();
		
	}

	@Override
	protected void initData() 
	{
		
	}

	@Override
	protected void loadViewLayout() 
	{
		
	}

	@Override
	protected void findViewById() 
	{
		iv_ranking = (ImageView) view.findViewById(R.id.iv_ranking);
		iv_team = (ImageView) view.findViewById(R.id.iv_team);
		
	}

	@Override
	protected void setListener() 
	{
		iv_ranking.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Bundle b =new Bundle();
				b.putInt("DataType", 0);
				openActivity(TeamRankActivity.class, b);
			}
		});
		iv_team.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Bundle b =new Bundle();
				b.putInt("DataType", 1);
				openActivity(TeamRankActivity.class, b);
			}
		});
	}

	@Override
	protected void executeMessage(Message msg) {
		
	}

}
