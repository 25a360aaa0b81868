/*
 * Stand-in for the banner holder factory (com.bigkoo.convenientbanner.holder.CBViewHolderCreator).
 * Not the library's code: gives a new holder for each page.
 */
package com.bigkoo.convenientbanner.holder;

@SuppressWarnings("rawtypes")
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
