/*
 * Builds the options for a Spectrum transform. The only setting the builder adds is the output
 * pixel specification, and the no-argument factory sets it to ARGB_8888 bitmap pixels. build()
 * hands the builder to the Options base constructor, which copies the builder's settings.
 */
package com.facebook.spectrum.options;

import android.graphics.Bitmap;

import com.facebook.spectrum.image.ImagePixelSpecification;
import com.facebook.spectrum.utils.Preconditions;

public class TransformOptions
  extends Options
{
  private TransformOptions(Builder builder)
  {
    super(builder);
  }
  
  public static Builder Builder()
  {
    return new Builder(ImagePixelSpecification.from(Bitmap.Config.ARGB_8888));
  }
  
  public static Builder Builder(ImagePixelSpecification specification)
  {
    return new Builder(specification);
  }
  
  public String toString()
  {
    return toString("TransformOptions");
  }
  
  public static class Builder
    extends Options.Builder<Builder>
  {
    private Builder(ImagePixelSpecification specification)
    {
      // The constructor goes through the public setter, so the default specification and an
      // explicit one both pass the same null check.
      outputPixelSpecification(specification);
    }
    
    public TransformOptions build()
    {
      return new TransformOptions(this);
    }
    
    public Builder outputPixelSpecification(ImagePixelSpecification specification)
    {
      this.outputPixelSpecification = Preconditions.checkNotNull(specification);
      return this;
    }
  }
}
