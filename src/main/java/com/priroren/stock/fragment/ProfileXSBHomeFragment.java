/*
 * Shows a company brief for the inner code passed in the arguments. initViews reads the code, sets
 * the inflater and the container, and then sends request176. When handleResponse gets tag 176, it
 * parses the body with FinanceJsonParser, and renderBrief rebuilds the container: company name,
 * listing date, groups and report date, then one block per financial section with its key/value
 * rows. renderBrief relies on the inflater and container set in initViews.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.XsbCompanyBrief;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;

import java.util.List;

public class ProfileXSBHomeFragment extends BaseFragment {

    /**
     * Taken from the "EXTRA_INNER_CODE" argument that newInstance stores.
     */
    String innerCode;
    LayoutInflater inflater;
    private LinearLayout infoLayout;
    private XsbCompanyBrief brief;

    public static ProfileXSBHomeFragment newInstance(String innerCode) {
        Bundle bdl = new Bundle();
        bdl.putString("EXTRA_INNER_CODE", innerCode);
        ProfileXSBHomeFragment f = new ProfileXSBHomeFragment();
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onBundleReady(Bundle savedInstanceState, boolean renew) {
        super.onBundleReady(savedInstanceState, renew);
        if (savedInstanceState != null) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            if (renew) {
                requestBrief();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_xsb_home;
    }

    @Override
    public void handleResponse(int tag, String responseBody, String filterExtraJson) {
        // Tags other than 176 are ignored. A body that fails to parse to a brief leaves the
        // current content as it is.
        switch (tag) {
            case 176:
                brief = FinanceJsonParser.parseCompanyBrief(responseBody);
                if (brief != null) {
                    renderBrief();
                }
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        // innerCode is read from the arguments when it has not been set yet, and is then used
        // for the request below.
        if (innerCode == null) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        inflater = getLayoutInflater(null);
        infoLayout = (LinearLayout) view.findViewById(R.id.viewinfoLayout);
        requestBrief();
    }

    public void requestBrief() {
        // The brief is drawn when handleResponse receives tag 176.
        ActivityNavigator.request176(innerCode);
    }

    private void renderBrief() {
        // Clearing first lets a later response replace the brief rather than stack a second copy
        // under it.
        infoLayout.removeAllViews();
        final View contentView = inflater.inflate(R.layout.xsb_brief_layout, null);
        TextView cmpanyName = (TextView) contentView.findViewById(R.id.companyName);
        TextView cmpanyDate = (TextView) contentView.findViewById(R.id.companyDate);
        TextView cmpanyGroup = (TextView) contentView.findViewById(R.id.companyGroup);
        TextView reportDate = (TextView) contentView.findViewById(R.id.reportDate);
        LinearLayout numberListLayout = (LinearLayout) contentView.findViewById(R.id.financialListLayout);

        cmpanyName.setText(brief.getComabbr());
        cmpanyDate.setText(brief.getListingdate());
        cmpanyGroup.setText(brief.getGroups());
        reportDate.setText(brief.getReportdate());

        List<XsbCompanyBrief.Financial> financialList = brief.getFinancialList();

        // With no financial sections, the numbers area stays empty and the header fields are still
        // shown.
        if (financialList != null && financialList.size() > 0) {
            for (int i = 0; i < financialList.size(); i++) {
                XsbCompanyBrief.Financial financial = financialList.get(i);
                // One large item per section, with its key/value rows added inside. For example,
                // sections holding 3 and 4 pairs give 2 large views containing 7 small rows.
                final View typeView = inflater.inflate(R.layout.item_fee_rate_big, null);
                TextView typeTitle = (TextView) typeView.findViewById(R.id.typeTitle);
                LinearLayout feeListLayout = (LinearLayout) typeView.findViewById(R.id.feeListLayout);

                typeTitle.setText(financial.getTitle());

                List<XsbCompanyBrief.KeyValue> keyValueList = financial.getList();

                // Each section's pair list is read without a null check, so it must be present.
                for (int j = 0; j < keyValueList.size(); j++) {
                    XsbCompanyBrief.KeyValue keyValue = keyValueList.get(j);
                    final View feeView = inflater.inflate(R.layout.item_fee_rate_small, null);
                    TextView typeKey = (TextView) feeView.findViewById(R.id.typeKey);
                    TextView typeValue = (TextView) feeView.findViewById(R.id.typeValue);
                    typeKey.setText(keyValue.getKey());
                    typeValue.setText(keyValue.getValue());
                    feeListLayout.addView(feeView);
                }
                numberListLayout.addView(typeView);

            }
        }

        // The content view is attached only after all its fields and sections are filled.
        infoLayout.addView(contentView);
    }
}
