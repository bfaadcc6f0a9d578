package com.garneria.bgsdk.provider;

import com.garneria.extra.K9FileProvider;

/**
 * Declares no members; all behaviour comes from K9FileProvider, and this class name is what the
 * manifest entry refers to.
 */
public class KW9665FileProvider extends K9FileProvider {
}
