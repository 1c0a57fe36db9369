package com.zenrovia.ondamunicipal.services.metadata

// Now playing, from the stream's StreamTitle.
class Metadata(val artist: String?, val song: String?)
