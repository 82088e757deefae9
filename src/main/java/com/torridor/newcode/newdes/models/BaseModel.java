package com.torridor.newcode.newdes.models;

/** Marker for the items the new-design recycler adapters and holders show. */
public interface BaseModel {
}
