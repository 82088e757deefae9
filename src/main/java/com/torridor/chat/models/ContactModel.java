package com.torridor.chat.models;

import java.io.Serializable;

/** A chat contact row (ContactsAdapter); the adapter reads no field of it yet. */
public class ContactModel implements Serializable {
}
