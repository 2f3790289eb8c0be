/*
 * An empty subclass of BaseFragment that adds no fields or behavior.
 */
package vn.sytavo.gamesdk.ui.fragments;

import vn.sytavo.gamesdk.common.BaseFragment;

public class BaseUserFragment extends BaseFragment
{
}
