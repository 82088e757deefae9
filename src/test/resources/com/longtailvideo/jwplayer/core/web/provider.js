window.jwProviderLoaded = true;
