package unnamed;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

/**
 * The two steps every home list card implements: making its row holder and binding an item to it.
 * They are declared here, in Java, because the cards declare their parameters some as nullable and
 * some as not; both override a Java declaration. {@link BaseCameraCard} builds on it.
 */
public abstract class CameraCardHolderBinder extends ViewHolderManager<Object, BaseViewHolder> {

    /** The card's row holder for a card view made in {@code parent}. */
    protected abstract BaseViewHolder createViewHolder(ViewGroup parent);

    /** Binds {@code data}, an item of the card's type, to its row holder; nothing by default. */
    protected void bindViewHolder(Object data, BaseViewHolder viewHolder) {
    }
}
