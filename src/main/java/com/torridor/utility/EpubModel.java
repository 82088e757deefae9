package com.torridor.utility;

import java.io.Serializable;

/** A topic of an e-book's table of contents. */
public class EpubModel implements Serializable {

    public String topicName;
}
