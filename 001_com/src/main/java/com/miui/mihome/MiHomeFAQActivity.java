/*
 * Shows the FAQ screen: HTML text from a string resource with tappable links, plus a close button
 * whose handling is left to FaqCloseListener.
 */
package com.miui.mihome;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.miui.home.util.CommonUtils;
import com.miui.mihome2.R;

public class MiHomeFAQActivity extends Activity {

	private TextView detailText;
	private Button closeButton;

	private void initViews() {
		
		detailText = (TextView)findViewById(R.id.detail_TextView);		
		detailText.setText(CommonUtils.getHtmlText(this, R.string.faq_content));
		// LinkMovementMethod lets links inside the HTML respond to taps. The view itself is then
		// made non-clickable and non-long-clickable.
		detailText.setMovementMethod(LinkMovementMethod.getInstance());
		detailText.setClickable(false);
		detailText.setLongClickable(false);
		
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new FaqCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mihomefaq);
		initViews();
	}
}
