/*
 * Keeps MnpDetails keyed by mobile number: add and put write, listByKey, listAll and contains
 * read, remove deletes by key.
 */
package com.dratevan.vodafone.ekyc.core.agent.api;

import java.util.List;

public interface MnpDetailsStore {

    void add(MnpDetails mnpDetails);

    List<MnpDetails> listByKey(String mobileNumber);

    List<MnpDetails> listAll();

    boolean contains(String mobileNumber);

    void remove(String mobileNumber);

    void put(String mobileNumber, MnpDetails mnpDetails);

}
