/*
 * Lists the stored chat members and opens a chat with the one tapped. onCreateView loads all
 * members into allItems and shows them through an adapter. filter swaps in an adapter over the
 * matches and switches the click handler to filteredItems. A tap writes the chosen name and code
 * into the shared ChatSession before ChatActivity is started. The adapter draws each row's name
 * and circular avatar through BitmapHelper.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppSettings;

import com.vxceed.xnappsales.chat.ChatActivity;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

public class SupervisorFragment extends Fragment {


	public ListView listView;
	public ArrayList<ChatGroupInfo.ChatGroupMember> allItems,filteredItems;
	public Toolbar toolbar;
	public boolean filtering=false;

	/**
	 * Sets filtering and never clears it here, so later clicks index filteredItems. A name matches
	 * when its upper-case or lower-case form contains the text in the same case. Any exception
	 * leaves the previous adapter in place.
	 */
	public void filter(String text) {
		ArrayList<ChatGroupInfo.ChatGroupMember> matched = new ArrayList<>();
		try{
			for (int i = 0; i < allItems.size(); i++) {
				String name = allItems.get(i).memberName;
				// Null names are skipped; for example, the text "ab" matches both "Xabc" and
				// "XABC".
				if(name!=null&&(name.toUpperCase().contains(text.toUpperCase())||name.toLowerCase().contains(text.toLowerCase())))
					matched.add(allItems.get(i));
			}

			listView.setAdapter(new SupervisorAdapter(getActivity(),matched));
			filteredItems = matched;
			filtering = true;
		}catch (Exception e){}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_supervisor, container, false);

		listView =(ListView)rootView.findViewById(R.id.lvSRoute);
		// The toolbar is looked up in the host activity's view tree, not in this fragment's
		// layout.
		toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar_header);

		MessageStore messageStore=new MessageStore(getActivity());
		allItems=messageStore.loadMembers(false);
		listView.setAdapter(new SupervisorAdapter(getActivity(),allItems));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()	{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the list held by the current adapter, so the filtering flag
				// must agree with the adapter set last.
				String memberId=filtering?filteredItems.get(position).memberId:allItems.get(position).memberId;
				ChatSession.getInstance().recipientName=filtering?filteredItems.get(position).memberName:allItems.get(position).memberName;
				// A member id of ALL, in any case, maps to the configured default recipient code
				// rather than to a member code.
				if(memberId.equalsIgnoreCase("ALL")){
					ChatSession.getInstance().recipientCode=AppSettings.defaultRecipient;
				}
				else	{
					ChatSession.getInstance().recipientCode=memberId;
				}
				startActivity(new Intent(getActivity(),ChatActivity.class));
				// Collapsing runs only when an action view is expanded, after the chat activity
				// start has been requested.
				if(toolbar.hasExpandedActionView())
					toolbar.collapseActionView();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class SupervisorAdapter extends BaseAdapter {
		public Context context;
		public ArrayList<ChatGroupInfo.ChatGroupMember> items = new ArrayList<>();

		public SupervisorAdapter(Context context, ArrayList<ChatGroupInfo.ChatGroupMember> allItems) {
			this.items = allItems;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * getItem always returns null and getItemId always returns 0, so callers must read members
		 * by position from items.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is unused, with up to three
			// fresh BitmapHelper decodes per row.
			View rowView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.chat_lv_layout, null);

			if (rowView != null) {
				View llTime=rowView.findViewById(R.id.llTime);
				TextView tvMenuText = (TextView) rowView
						.findViewById(R.id.tv_MenuText);
				View tvMenuMsg = rowView
						.findViewById(R.id.tv_Menu_Msg);
				ImageView ivProfilePic = (ImageView) rowView
						.findViewById(R.id.iv_menuIcon);
				ImageView ivProfileDot = (ImageView) rowView
						.findViewById(R.id.iv_menuDot);

				llTime.setVisibility(View.INVISIBLE);
				tvMenuMsg.setVisibility(View.GONE);

				tvMenuText.setText(items.get(position).memberName);

				// Role 1 gets the plain avatar and leaves the dot as it is; any other role shows
				// the supervisor avatar and makes the dot visible with its image.
				if (items.get(position).role == 1) {
					ivProfilePic.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.chat_avatar));
				} else {
					ivProfileDot.setVisibility(View.VISIBLE);
					ivProfilePic.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.chat_supervisor_avater));
					ivProfileDot.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.supervisor_dot));
				}

			}
			return rowView;
		}
	}
}
