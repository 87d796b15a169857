/*
 * Builds a grid of fund companies from the intent's "companyList" extra, four cells per row, each
 * showing the company's logo and name. The grid is built once in onCreate, and refreshData does
 * nothing, so the content never reloads. Tapping a cell opens FundCompanyActivity with a request
 * context whose inner code is the company's fund code, the value that activity reads through
 * initRequest.getInnerCode().
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

/**
 * 基金详情页——基金公司
 */
public class FundCompanyListActivity extends SystemBasicSubActivity
{

    /**
     * 基金公司包含的子列表容器
     */
    private LinearLayout companyContainer;
    /**
     * Read once from the intent. A missing extra leaves it null, and fillCompanyGrid then builds
     * nothing.
     */
    private List<FundManagerData> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindViews();
        initTitleAndData();
        fillCompanyGrid();
    }

    @Override
    protected void refreshData()
    {
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.fund_company_list);
    }

    private void bindViews()
    {
        companyContainer = (LinearLayout) findViewById(R.id.companyListLayout);
    }

    /**
     * 初始化数据和标题
     */
    private void initTitleAndData()
    {
        titleNameView.setText("基金公司");
        // The extra is cast without a type check, so it must hold a list of FundManagerData.
        companies = (List<FundManagerData>) getIntent().getSerializableExtra("companyList");
    }

    /**
     * 基金公司列表填充动态表格
     */
    @SuppressWarnings("deprecation")
    private void fillCompanyGrid()
    {
        if (companies != null && companies.size() > 0)
        {
            // Ceiling division by four. For example, 10 companies give 10 % 4 = 2, so 10 / 4 + 1 =
            // 3 rows, with 2 cells in the last row.
            int rows = companies.size() % 4 == 0 ? companies.size() / 4 : companies.size() / 4 + 1;
            companyContainer.removeAllViews();
            for (int i = 0; i < rows; i++)
            {
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.LEFT);
                rowLayout.setPadding(15, 15, 15, 15);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                // With a weight sum of 4 and a weight of 1 per cell, each cell takes a quarter of
                // the width, so a short last row leaves empty space on the right.
                rowLayout.setWeightSum(4);
                for (int j = 0; j < 4; j++)
                {
                    // Stops the inner loop once every company is placed; in the 10-company example
                    // this happens at i = 2, j = 2.
                    if(companies.size() == i * 4 + j){
                        break;
                    }
                    final int pos = i * 4 + j;
                    final FundManagerData company = companies.get(pos);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.item_fund_main_company, null);
                    ImageView companyImage = (ImageView) itemView.findViewById(R.id.companyImg);
                    TextView companyName = (TextView) itemView.findViewById(R.id.companyName);
                    // Zero width plus weight 1 lets the weight alone decide each cell's width.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    itemParams.weight = 1;
                    itemView.setLayoutParams(itemParams);
                    StringUtils.loadImage(company.getUrl(), companyImage, R.drawable.fund_pic_idpic);
                    companyName.setText(company.getManagername());
                    rowLayout.addView(itemView);

                    itemView.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        @Instrumented
                        public void onClick(View v)
                        {
                            VdsAgent.onClick(this, v);
                            ActivityRequestContext context = new ActivityRequestContext();
                            // The company's fund code goes in the inner-code field, which
                            // FundCompanyActivity sends with its request 217.
                            context.setInnerCode(company.getFundcode());
                            moveNextActivity(FundCompanyActivity.class, context);
                        }
                    });
                }
                companyContainer.addView(rowLayout);
            }
        }
    }
}
