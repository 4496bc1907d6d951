/*
 * Builds a dialog with a close button and one row per customer service contact, each showing name
 * and number. Rows come from the list passed to setMlist, which is read once when the view is
 * created, so the list has to be set before the dialog is shown. A row tap goes to contact, which
 * builds a dialer or QQ chat URI from the contact's type and number and starts a matching
 * activity.
 */
package com.obvelio.post.customview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obvelio.post.R;
import com.obvelio.post.business.purchase.bean.CustomerService;
import com.obvelio.post.utils.ToastUtil;

import java.util.List;

/**
 * Lists a school's customer service contacts. A tap on a phone contact (type 1) opens the dialer
 * with its number, on a QQ contact (type 2) a QQ chat with it.
 */
public class CustomerServiceDialog extends DialogFragment {
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_QQ = 2;

    private List<CustomerService> mlist;

    public static CustomerServiceDialog newInstance(Bundle args) {
        CustomerServiceDialog dialog = new CustomerServiceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setMlist(List<CustomerService> mlist) {
        this.mlist = mlist;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customer_service, container, false);
        LinearLayout llItems = view.findViewById(R.id.ll_customer_service);
        // A null list leaves only the close button; no rows are added.
        if (mlist != null) {
            for (final CustomerService service : mlist) {
                // Reuses the filter popup row layout, whose root must be a TextView for this cast
                // to work.
                TextView item = (TextView) inflater.inflate(R.layout.item_filter_popup, llItems, false);
                item.setText(service.getName() + "：" + service.getNumber());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contact(service);
                    }
                });
                llItems.addView(item);
            }
        }
        view.findViewById(R.id.tv_customer_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void contact(CustomerService service) {
        Uri uri;
        if (service.getType() == TYPE_PHONE) {
            uri = Uri.parse("tel:" + service.getNumber());
        } else if (service.getType() == TYPE_QQ) {
            uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + service.getNumber());
        } else {
            // Contacts of any other type do nothing when tapped.
            return;
        }
        try {
            // ACTION_DIAL only fills in the dialer and places no call; the QQ URI is opened with
            // ACTION_VIEW, which needs an installed app that handles it.
            startActivity(new Intent(service.getType() == TYPE_PHONE ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, a toast picks its message using the same type test.
            ToastUtil.show(getContext(), service.getType() == TYPE_PHONE ? "无法打开拨号" : "自动打开QQ失败，请确认已安装QQ");
        }
    }
}
