/*
 * Screen for writing a comment on a resource that arrives in the intent under
 * "REQUEST_RES_OBJECT". When that extra is missing, the activity finishes at once; otherwise
 * initViews sets a title naming the resource and wires the publish button to
 * CommentPublishClickListener. isValidComment holds the rule for an acceptable score and text
 * length.
 */
package com.android.thememanager.comment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.android.launcher2.DeviceUtils;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.activity.HomeUpActivity;
import miui.mihome.resourcebrowser.model.Resource;

public class ResourceCommentEditActivity extends HomeUpActivity {
   ProgressDialog progressDialog;
   Resource resource;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // On the two device models checked by DeviceUtils, the soft input mode is set to 32, which
      // is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard.
      if(DeviceUtils.isMeizuMx() || DeviceUtils.isHuaweiC8650()) {
         this.getWindow().setSoftInputMode(32);
      }

      this.setContentView(R.layout.resource_comment_edit);
      this.resource = (Resource)this.getIntent().getSerializableExtra("REQUEST_RES_OBJECT");
      if(this.resource == null) {
         this.finish();
      } else {
         this.initViews();
      }

   }

   /**
    * A comment is valid when score is positive and the text is null or shorter than 800
    * characters. For example, score 3 with 799 characters passes, 800 characters fails, and score
    * 0 fails whatever the text.
    */
   final boolean isValidComment(String comment, int score) {
      boolean result = false;
      boolean valid;
      if(score > 0 && (comment == null || comment.length() < 800)) {
         valid = true;
      } else {
         valid = false;
      }

      if(valid) {
         result = true;
      }

      return result;
   }

   public void initViews() {
      this.setTitle(this.getString(R.string.resource_comment_edit_title, new Object[]{this.resource.getTitle()}));
      ((Button)this.findViewById(R.id.resource_comment_publish)).setOnClickListener(new CommentPublishClickListener(this));
   }
}
