/*
 * Sets the slider icon background of a button's view holder from a volume fixed at construction:
 * exactly 0.0 selects one resource and any other value the other. The accepted object is ignored,
 * and both action branches run identical code, so action has no effect on the result.
 */
package app.database;

import app.adapters.NortedorButtonViewHolder;

import java.util.function.Consumer;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

public final class VolumeBackgroundConsumer implements Consumer {
    public final int action;
    public final double volume;
    public final NortedorButtonViewHolder holder;
    public final AppCompatActivity context;

    public VolumeBackgroundConsumer(double volume, NortedorButtonViewHolder holder, AppCompatActivity context, int action) {
        this.action = action;
        this.volume = volume;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void accept(Object object) {
        switch (this.action) {
            case 0:
                // The test is exact equality, so a volume such as 0.001 takes the non-zero
                // resource; -0.0 also compares equal to 0.0.
                if (this.volume == 0.0) {
                    this.holder.sliderIcon.setBackground(AppCompatResources.i(this.context, 2131230988));
                } else {
                    this.holder.sliderIcon.setBackground(AppCompatResources.i(this.context, 2131230987));
                }
                break;
            default:
                if (this.volume == 0.0) {
                    this.holder.sliderIcon.setBackground(AppCompatResources.i(this.context, 2131230988));
                } else {
                    this.holder.sliderIcon.setBackground(AppCompatResources.i(this.context, 2131230987));
                }
        }

    }
}
