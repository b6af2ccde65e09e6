package com.talrovo.platform.system;

/** Source of random bytes, e.g. for initialisation vectors. */
public interface IEntropyGatherer {
    byte[] getRandomBytes(int count);
}
