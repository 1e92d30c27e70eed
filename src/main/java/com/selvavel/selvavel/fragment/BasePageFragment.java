/*
 * Abstract type over BaseFragment that adds no members of its own.
 */
package com.selvavel.selvavel.fragment;

public abstract class BasePageFragment extends BaseFragment {

}
