package com.torridor.newcode.quiz.adapter.base;

/** Marker for the click listeners handed to the recycler adapters. */
public interface BaseRecyclerListener {
}
