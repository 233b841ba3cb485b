/*
 * Media screen: a ViewPager whose three tabs (video, document, image) come from MediaPagerAdapter,
 * with their positions in the static tab index fields.
 */
package com.vxceed.xnappsales.forms;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.parle.R;

import app.promotion.MediaPagerAdapter;

/** Media: video, document and image tabs over the files of the media folder. */
public class MediaMain extends AppCompatActivity {

   /**
    * Page positions in the pager. They are public and static but not final, so any code can change
    * them.
    */
   public static int videoTab = 0;
   public static int documentTab = 1;
   public static int imageTab = 2;

   public ViewPager pager;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tab_pager);
      setTitle(R.string.TitleText_Media);
      pager = (ViewPager) findViewById(R.id.vpTabs);
      // With three pages, an off-screen limit of 2 keeps all three tab pages alive while the user
      // swipes.
      pager.setOffscreenPageLimit(2);
      pager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), this, 3));
   }
}
