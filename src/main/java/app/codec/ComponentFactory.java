/*
 * Builds a manager or component for a key object, and the kind set at construction decides which
 * request type the key is cast to and which class is created. Each branch takes the context and
 * the ComponentProvider from the ServiceLocator singleton, so that locator must be ready before
 * create is called. Kinds 0 to 3 handle button, client, service and image requests, and any other
 * kind treats the key as a VideoRequest.
 */
package app.codec;

import base.BaseFactory;

import client.ClientAdapter;
import client.ClientManager;
import client.ClientRequest;

import service.ServiceAdapter;
import service.ServiceManager;
import service.ServiceRequest;

import image.ImageAdapter;
import image.ImageManager;
import image.ImageRequest;

import video.VideoAdapter;
import video.VideoManager;
import video.VideoRequest;

import locator.ComponentProvider;
import locator.ServiceLocator;

import destination.TransportDestination;
import encoding.Encoding;
import transport.TransportRuntime;

import android.content.Context;

import java.util.ArrayList;

public final class ComponentFactory extends BaseFactory {
    public final int kind;

    public ComponentFactory(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object create(Object key) {
        // A key of the wrong type for this kind fails with ClassCastException; no branch checks
        // the type first.
        switch (this.kind) {
            case 0:
                ButtonClickListener buttonClickListener = (ButtonClickListener) key;
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                Context context = ServiceLocator.getInstance().getContext();
                ArrayList<Object> arrayList = new ArrayList<>();
                // When transport is enabled, TransportRuntime is initialized with the context and
                // asked for a factory for the default destination; the CodecComponent is built
                // either way.
                if (buttonClickListener.transportEnabled) {
                    CompatHelper compatHelper = new CompatHelper(2);
                    TransportDestination transportDestination = TransportDestination.DEFAULT;
                    TransportRuntime.initialize(context);
                    TransportRuntime.getInstance().newFactory(transportDestination);
                    TransportDestination.SUPPORTED_ENCODINGS.contains(new Encoding("json"));
                    arrayList.add(compatHelper);
                }
                // The component receives the listener's name, just as the other branches pass
                // their request's name.
                return new CodecComponent(serviceLocator.getContext(), (ComponentProvider) serviceLocator.get(ComponentProvider.class), buttonClickListener.name);
            case 1:
                ClientRequest clientRequest = (ClientRequest) key;
                ServiceLocator serviceLocator2 = ServiceLocator.getInstance();
                Context context2 = ServiceLocator.getInstance().getContext();
                // The client, service, image and video branches share one shape: context,
                // provider, an adapter wrapping the context and the request, and the request's
                // name.
                return new ClientManager(serviceLocator2.getContext(), (ComponentProvider) serviceLocator2.get(ComponentProvider.class), new ClientAdapter(context2, clientRequest), clientRequest.name);
            case 2:
                ServiceRequest serviceRequest = (ServiceRequest) key;
                ServiceLocator serviceLocator3 = ServiceLocator.getInstance();
                Context context3 = ServiceLocator.getInstance().getContext();
                return new ServiceManager(serviceLocator3.getContext(), (ComponentProvider) serviceLocator3.get(ComponentProvider.class), new ServiceAdapter(context3, serviceRequest), serviceRequest.name);
            case 3:
                ImageRequest imageRequest = (ImageRequest) key;
                ServiceLocator serviceLocator4 = ServiceLocator.getInstance();
                Context context4 = ServiceLocator.getInstance().getContext();
                return new ImageManager(serviceLocator4.getContext(), (ComponentProvider) serviceLocator4.get(ComponentProvider.class), new ImageAdapter(context4, imageRequest), imageRequest.name);
            default:
                VideoRequest videoRequest = (VideoRequest) key;
                ServiceLocator serviceLocator5 = ServiceLocator.getInstance();
                Context context5 = ServiceLocator.getInstance().getContext();
                return new VideoManager(serviceLocator5.getContext(), (ComponentProvider) serviceLocator5.get(ComponentProvider.class), new VideoAdapter(context5, videoRequest), videoRequest.name);
        }
    }
}
