/*
 * Rows are rebuilt from the store on each resume and each unhide. The UIKit's fragment instead
 * stays current by observing the IM service's recent contacts.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * Stand-in for the (customised) NetEase UIKit RecentContactsFragment: the list of recent one-to-one
 * sessions (peer accounts from NimUIKitImpl's in-memory store, the most recent first, or an empty
 * view); a tap reports the peer account to the OnTemClickListener.
 */
public class RecentContactsFragment extends Fragment {

    private OnTemClickListener onTemClickListener;
    private ArrayAdapter<String> adapter;

    public void setOnTemClickListener(OnTemClickListener onTemClickListener) {
        this.onTemClickListener = onTemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.nim_recent_list);
        list.setEmptyView(view.findViewById(R.id.nim_recent_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (onTemClickListener != null) {
                onTemClickListener.onItemClick(adapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(NimUIKitImpl.getRecentContacts());
        }
    }

    public interface OnTemClickListener {
        void onItemClick(String id);
    }
}
