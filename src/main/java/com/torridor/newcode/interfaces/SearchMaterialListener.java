package com.torridor.newcode.interfaces;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

/** Told which material type was picked on the search screen. */
public interface SearchMaterialListener extends BaseRecyclerListener {

    void onMaterialTypeSelect(String materialType);
}
