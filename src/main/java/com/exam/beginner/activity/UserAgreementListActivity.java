/*
 * Lists the two agreements and opens the agreement screen for the tapped one through
 * EngineStartAct. It passes 0 for the user agreement and 1 for the privacy row, the same codes
 * SettingActivity uses.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.utils.EngineStartAct;

public class UserAgreementListActivity extends BaseImplActivity {
    private TextView tv_agreement_user,tv_agreement_private;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and listeners set here, after setContentView, so that findViewById can
        // find them.
        setContentView(R.layout.activity_user_agreement_list);

        tv_agreement_user = findViewById(R.id.tv_agreement_user);
        tv_agreement_private = findViewById(R.id.tv_agreement_private);

        tv_agreement_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EngineStartAct().startToAgreeemntAct(UserAgreementListActivity.this,0);
            }
        });
        tv_agreement_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EngineStartAct().startToAgreeemntAct(UserAgreementListActivity.this,1);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_agreement_list;
    }
}
