/*
 * Entry point on the singleton component that field-injects the application object;
 * BaseHiltApplication calls it from onCreate at most once.
 */
package app.di;

import com.renvofen.mmtv.MMNewsApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MMNewsApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface ApplicationEntryPoint {
  void injectApplication(MMNewsApplication mMNewsApplication);
}
