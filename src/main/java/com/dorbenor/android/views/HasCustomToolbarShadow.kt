/*
 * Declares an interface with no members, usable only as a marker type.
 */
package com.dorbenor.android.views

interface HasCustomToolbarShadow
