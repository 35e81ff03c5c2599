package com.valralix.bachpan.ui.uploadimage.galleryimagereponse;

public class GalleryImageReponse {
}
