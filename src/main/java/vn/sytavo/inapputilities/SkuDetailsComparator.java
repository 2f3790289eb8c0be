/*
 * Orders SkuDetails by SKU string without regard to case, so SKUs that differ only in case compare
 * as equal.
 */
package vn.sytavo.inapputilities;

import java.util.Comparator;

public class SkuDetailsComparator implements Comparator<SkuDetails> {
	
	@Override
	public int compare(SkuDetails left, SkuDetails right) {
		return left.getSku().compareToIgnoreCase(right.getSku());
	}
}
