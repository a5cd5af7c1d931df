/*
 * Implementations give the dashboard one class name per card and the binder used for every card.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;

/**
 * Supplies a dashboard's items: the class each card opens and how a card is bound.
 */
public interface ItemBindingProvider {

    String[] getClassNamesArray(Context context);

    ItemBindingUtils getItemBindingUtils();
}
