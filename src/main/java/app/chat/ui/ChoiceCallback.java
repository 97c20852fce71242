/*
 * Names the tabs handed to a TabLayoutMediator, taking titles from the host activity's strings:
 * position 0 gets embedSelf, position 1 gets editParameters, and any other position is left
 * without text.
 */
package app.chat.ui;

import com.mivivan.lorlara.R.string;

public final class ChoiceCallback implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
   public final MediaPlayerFragment presenter;

   public ChoiceCallback(MediaPlayerFragment presenter) {
      this.presenter = presenter;
   }

   @Override
   public void j(com.google.android.material.tabs.TabLayout.Tab chooser, int i) {
      MediaPlayerFragment presenterVar = this.presenter;
      if (i == 0) {
         chooser.a(presenterVar.hostActivity.getString(string.embedSelf));
      }

      if (i == 1) {
         chooser.a(presenterVar.hostActivity.getString(string.editParameters));
      } else {
         presenterVar.getClass();
      }

   }
}
