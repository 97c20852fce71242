/*
 * Builds Requests keyed by an integer code, pairing the given Supplier with one Serializer shared
 * by every request created here.
 */
package functional;

import keys.RequestKey;

import requests.Request;

import serialization.Serializer;

public abstract class RequestFactory {
  public static final Serializer defaultSerializer = new Serializer();

  public static Request createRequest(int requestCode, Supplier operation) {
    return new Request(new RequestKey(requestCode), operation, defaultSerializer);
  }
}
