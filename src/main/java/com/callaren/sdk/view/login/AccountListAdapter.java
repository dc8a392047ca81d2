/*
 * Backs a list of saved accounts, showing each username with a delete control. The constructor
 * copies the given entries into the adapter's own list, so removing an entry here leaves the
 * caller's list unchanged. getView inflates the row layout by resource name and caches its two
 * views in a CellHolder kept as the row's tag. It also binds a click handler that removes the row,
 * refreshes the list and tells the Callback which account was deleted, and then that the list is
 * empty once nothing remains.
 */
package com.callaren.sdk.view.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.handler.MrUserInfoDbHelper.AccountInfoEntity;
import com.callaren.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表的listview adapter
 */
public class AccountListAdapter extends BaseAdapter {

    private Context mContext ;

    private static class CellHolder {
        TextView accountText ;
        LinearLayout deleteLayout ;
    }

    /**
     * The list starts empty and stays empty when the constructor receives null or an empty list.
     */
    List<AccountInfoEntity> accountList = new ArrayList<AccountInfoEntity>() ;

    Callback callback  ;

    public AccountListAdapter(Context context,List<AccountInfoEntity> list, Callback callback) {
        this.mContext = context ;
        this.callback = callback ;
        if(list != null && list.size() > 0) {
            accountList.clear();
            accountList.addAll(list) ;
        }
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CellHolder holder ;

        if (convertView == null) {
            // 没有可复用的View时加载布局文件
            int layoutId = ResourceUtil.getLayoutIdentifier(mContext, "mr_pop_item_account_list");

            convertView = LayoutInflater.from(mContext).inflate(layoutId,null);

            holder = new CellHolder() ;
            int viewId = ResourceUtil.getIdIdentifier(mContext, "tvAccount");
            holder.accountText = (TextView)convertView.findViewById(viewId);
            viewId = ResourceUtil.getIdIdentifier(mContext, "layoutDelete");
            holder.deleteLayout = (LinearLayout)convertView.findViewById(viewId);
            convertView.setTag(holder) ;
        } else {
            holder = (CellHolder)convertView.getTag();
        }
        String account = accountList.get(position).getUsername() ;
        holder.accountText.setText(account);
        // The listener is rebound on every bind, so a recycled row deletes the entry at the
        // position it now shows, not the one it showed first.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoEntity info = accountList.get(position) ;
                // The entry is removed before the refresh and the callbacks, so delete and empty
                // both see the shortened list; deleting the only account calls delete and then
                // empty.
                accountList.remove(position);
                AccountListAdapter.this.notifyDataSetChanged();
                callback.delete(info);
                //是否空
                if(accountList.isEmpty()){
                    callback.empty();
                }
            }
        });
        return convertView;
    }

    /**
     * Tells the owner which account was removed from the list, and when none remain.
     */
    public interface Callback {
        void empty() ;
        void delete(AccountInfoEntity info) ;
    }

}
